/* Stand-in for the China Telecom Egame pay SDK's splash activity (see standin.CarrierSplashActivity). */
package cn.egame.terminal.paysdk;

public class EgameLaunchActivity extends standin.CarrierSplashActivity {
}
