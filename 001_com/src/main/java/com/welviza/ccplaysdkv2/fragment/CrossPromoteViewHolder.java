/*
 * Holds the views of one row drawn by CcpCrossPromotePortaitView. The text, icon, network image
 * and layout fields are public for that view to fill, and the owning view is fixed at
 * construction.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class CrossPromoteViewHolder {
	public View root;
	public TextView titleView, descView;
	public ImageView iconView;
	public NetworkImageView imageView;
	public RelativeLayout layout;
	
	final CcpCrossPromotePortaitView owner;
	
	public CrossPromoteViewHolder(CcpCrossPromotePortaitView owner){
		this.owner = owner;
	}
}
