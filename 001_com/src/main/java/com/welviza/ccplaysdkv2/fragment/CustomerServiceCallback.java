/*
 * Fills CcpCustomerServiceFragment from the customer service reply. A failed request or a non-zero
 * res hides the content and shows an icon and message in serviceTag, and an empty problem array
 * shows emptyLayout. Otherwise, each problem and answer pair becomes a NoticeBrief in the list,
 * with the service phone number set alongside.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import org.json.JSONObject;

import com.welviza.ccplaysdkv2.adapter.TypographyAdapter;
import com.welviza.ccplaysdkv2.model.NoticeBrief;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

class CustomerServiceCallback implements StringCallback {
	final CcpCustomerServiceFragment fragment;
	CustomerServiceCallback(CcpCustomerServiceFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onCallBack(String result) {
		
		
		// A reply after the fragment is detached or removed is ignored, since the steps below need
		// its activity.
		if(fragment.isDetached() || !fragment.isAdded()){
			return;
		}
		// The loading view is hidden for every reply that gets this far, including the silent
		// returns below.
		fragment.loadingView.setVisibility(View.GONE);
    	String error = JsonResponseParser.getError(result);
		// A non-"0" error is shown as a network problem, with the no-network icon and network
		// exception text.
		if (!"0".equals(error)) { 
			fragment.titleLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.GONE);
			fragment.rootLayout.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.noticeImage.setBackground(fragment.getActivity().getResources().getDrawable(AppUtils.getViewid(fragment.getActivity(),"ccp_icon_no_network","drawable")));
			fragment.noticeText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(),"cpp_text_network_exception","string")));
			fragment.serviceTag.setVisibility(View.VISIBLE);
			return;  
		}
    	String res = JsonResponseParser.getRes(result);
		
		// A non-"0" res gets the blank notice icon and the service failure text instead.
		if(!"0".equals(res)){
			fragment.titleLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.GONE);
			fragment.rootLayout.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.noticeImage.setBackground(fragment.getActivity().getResources().getDrawable(AppUtils.getViewid(fragment.getActivity(),"kt_notic_blank","drawable")));
			fragment.noticeText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(),"ccp_service_fial","string")));
			fragment.serviceTag.setVisibility(View.VISIBLE);
			return; 
		}
		
		JSONObject json = JsonResponseParser.getJSonData(result);
		// Missing or empty data returns quietly, leaving every view except the loading view as it
		// was.
		if(json==null)return;
		if(json.length()<=0)return;
		// optString gives "" when phone is missing, which the check below skips, so the previous
		// phone text stays.
		fragment.phone = json.optString("phone");
    	fragment.problems = json.optJSONArray("content");
    	
    	if(!"".equals(fragment.phone) && fragment.phone != null) 
    	fragment.phoneText.setText(fragment.phone);
        
    	if(fragment.problems == null || fragment.problems.length()<1){
    		fragment.titleLayout.setVisibility(View.GONE);
    		fragment.listView.setVisibility(View.GONE);
    		fragment.serviceTag.setVisibility(View.GONE);
    		fragment.emptyLayout.setVisibility(View.VISIBLE);
            
    		fragment.rootLayout.setVisibility(View.VISIBLE);
    	}else{
    		// Cleared here too, so two replies to overlapping requests list the items once.
    		fragment.problemItems.clear();
    		for(int i = 0 ; i< fragment.problems.length();i++){
    			NoticeBrief typographyItem = new NoticeBrief();
    			JSONObject item = fragment.problems.optJSONObject(i);
    			typographyItem.setmNotictitle(item.optString("problem"));
    			typographyItem.setmNoticcontext(item.optString("answer"));
    			fragment.problemItems.add(typographyItem);
    			// The adapter is rebuilt and reattached after each item, so once the loop ends the
    			// list view holds every item.
    			fragment.problemAdapter = new TypographyAdapter(fragment.getActivity(), fragment.problemItems);
    	    	fragment.listView.setAdapter(fragment.problemAdapter);
    		}
    		
    		// The content views are made visible only after the list is filled, and the empty and
    		// error views are hidden.
    		fragment.titleLayout.setVisibility(View.VISIBLE);
    		fragment.listView.setVisibility(View.VISIBLE);
    		fragment.rootLayout.setVisibility(View.VISIBLE);
    		fragment.serviceTag.setVisibility(View.GONE);
    		fragment.emptyLayout.setVisibility(View.GONE);
    		
    	}
	}

}
