/*
 * Integer identifiers for payment SDK types; each constant holds a different value, so a type
 * number maps to exactly one name.
 */
package com.valnetec.iap.payment;

public abstract interface IPaymentSdkType {
  /**
   * The same value that SdkPlugin uses for a type it could not resolve.
   */
  public final static int INVALID = -1;

  public final static int UNIPAY_WEB_TYPE = 101;

  public final static int UNIPAY_SMS_TYPE = 102;

  public final static int UNIPAY_OFFLINE_TYPE = 103;

  public final static int EGAME_TYPE = 201;

  public final static int EGAME_LITE_TYPE = 202;

  public final static int GB_TYPE = 0;

  public final static int MM_TYPE = 1;

  public final static int HF_TYPE = 2;

  public final static int MDO_TYPE = 3;

  public final static int PUSHGAME_TYPE = 4;

  public final static int XL_TYPE = 5;

  public final static int EXT_TYPE = -2;

  public final static int YUMMY_TYPE = 247;

  public final static int ALI_TYPE = 248;

  public final static int SZF_TYPE = 249;

  public final static int WX_TYPE = 250;

  public final static int UNION_TYPE = 251;

  public final static int YEE_TYPE = 252;

  public final static int SKY_TYPE = 253;

  public final static int PB_TYPE = 254;

  /**
   * DEFAULT and UNKNOWN lie outside the range of the other positive type values.
   */
  public final static int DEFAULT = 999;
  public final static int UNKNOWN = 256;

}
