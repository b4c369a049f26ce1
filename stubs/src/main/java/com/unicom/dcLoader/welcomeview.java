/* Stand-in for the Unicom UniPay SDK's splash activity (see standin.CarrierSplashActivity). */
package com.unicom.dcLoader;

public class welcomeview extends standin.CarrierSplashActivity {
}
