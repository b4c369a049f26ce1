/*
 * Events a FloatView reports to its listener; FloatEventHandler implements them.
 */
package com.welviza.ccplaysdkv2;

public interface FloatListener {

	public void FloatConfigrationChanged();

	public void FloatMove(float x, float y);

	public void FloatClick();

	public void FloatMoveToSide(int type);

}
