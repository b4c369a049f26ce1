/*
 * Deferred reward update posted by showIntegral while an animation runs; after the delay it checks
 * the list bounds again and calls setIntegral directly, without looking at the animating flag.
 */
package com.welviza.ccplaysdkv2.adapter;

class IntegralUpdateTask implements Runnable {
    final IntegralAppAdapter adapter;
    final int position;
    final String text;

    IntegralUpdateTask(IntegralAppAdapter adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }

    @Override
    public void run() {
        if (adapter.appList != null && adapter.appList.size() >= position)
            adapter.setIntegral(position, text);
    }
}
