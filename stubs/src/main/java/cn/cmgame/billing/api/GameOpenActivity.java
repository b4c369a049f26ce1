/* Stand-in for the China Mobile game-billing SDK's splash activity (see standin.CarrierSplashActivity). */
package cn.cmgame.billing.api;

public class GameOpenActivity extends standin.CarrierSplashActivity {
}
