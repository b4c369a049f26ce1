/*
 * About and more-apps actions, plus a reporting flag and the type of the SDK doing the reporting.
 */
package com.valnetec.iap.payment;

public abstract interface IReport {

  public abstract void showAbout();

  public abstract void moreApps();

  public abstract boolean isReporting();

  public abstract int getReportSdkType();

}
