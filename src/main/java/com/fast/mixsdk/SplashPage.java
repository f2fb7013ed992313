/*
 * Fades in a chain of splash drawables, then opens either the privacy agreement screen or the game
 * activity. The layout, image view and each drawable are looked up by name at runtime. Each fade's
 * end listener advances to the next numbered drawable, and when none is left startGameActivity
 * chooses the next screen from a stored agreement flag and SDK params.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fast.mixsdk.utils.SharedPrefUtils;

public class SplashPage extends Activity {

    ImageView mImage = null;
    private static final String SPLASH_LAYOUT = "fast_splash";
    private static final String SPLASH_IMAGE = "fast_splash_img";
    private int index = 0;
    private String defaultName = "fast_splash";
    private String imageName = "fast_splash";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids are resolved by name, so the app must ship a layout fast_splash containing a view
        // with id fast_splash_img; getIdentifier returns 0 for a missing name.
        setContentView(getResources().getIdentifier(SPLASH_LAYOUT, "layout", getPackageName()));
        mImage = (ImageView)findViewById(getResources().getIdentifier(SPLASH_IMAGE, "id", getPackageName()));

        appendAnimation();
    }

    private void appendAnimation(){
        // Fades from transparent to opaque over 2000 ms and plays once because the repeat count is
        // 0; the reverse mode only affects repeats.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);

        /**动态加载背景图片**/
        mImage.setBackgroundResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
        /**自定义动画类型**/
        mImage.setAnimation(alphaAnimation);
        /**动画事件监听**/
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index++;
                // Later names get a numeric suffix: fast_splash, then fast_splash1, fast_splash2,
                // and so on, stopping at the first missing one. With only fast_splash and
                // fast_splash1 present, two fades run and then startGameActivity.
                imageName = defaultName+String.valueOf(index);

                if(getResources().getIdentifier(imageName, "drawable", getPackageName()) != 0){
                    /**在前一个动画结束之后启动下一个动画**/
                    appendAnimation();
                }else {
                    startGameActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startGameActivity(){
        try {
            Intent intent;

            SharedPrefUtils sharedPrefUtils = SharedPrefUtils.getInstance();
            boolean isAgreePrivacyAgr = sharedPrefUtils.getBoolean("IS_AGREE_PRIVACY_AGR");

            String privacyDataUrl = FastMixSDK.getInstance().getSDKParams().getString("privacyInfo");

            // The privacy screen is shown only when no agreement is recorded and privacyInfo is
            // non-empty; otherwise the app goes straight to the game.
            if (!isAgreePrivacyAgr && privacyDataUrl != null && !privacyDataUrl.isEmpty()) {
                /*隐私协议*/
                Log.i("EvvoNor", "privacy agreement is existence and not Agreed");
                intent = new Intent(this, PrivacyAgrActivity.class);
            } else {
                /*游戏入口*/
                Log.i("EvvoNor", "privacy agreement is not existence or Agreed");
                // The game activity's class name comes from the string resource Fast_Game_Activity
                // and is loaded by reflection.
                Class<?> cls = Class.forName(getResources().getString(getResources().getIdentifier("Fast_Game_Activity", "string", getPackageName())));
                intent = new Intent(this, cls);
            }
            startActivity(intent);
            // Finishing removes the splash so that Back from the next screen does not return here.
            finish();
        }
        catch (Exception e){
            // Any failure here, such as a missing resource, class or parameter, is only printed,
            // and the splash stays on screen.
            e.printStackTrace();
        }
    }
}
