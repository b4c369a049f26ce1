/*
 * Keys for the NetUtils URL table; each needs an entry there.
 */
package com.lanvario.sdkmodel.callback;

public enum ApiEndpoint {
	configuration, redState, annList, cpList, dwdGame, giftList, strategrUrl, integralList, receiveGift, receiveGiftInteg, serviceList, getIntegra
}
