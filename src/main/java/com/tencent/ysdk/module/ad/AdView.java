/*
 * Shows a full-screen ad panel over the framework activity's window with a skip countdown. show()
 * clears pending countdown posts, builds or reuses the inflated layout, adds it to or updates it
 * in the WindowManager, then loads the image through ImageLoader. Once the image loads, the skip
 * text counts 2, 1, 0 a second apart and the panel hides itself at three seconds with a jump-over
 * stat event; a failed load hides it at once. Tapping the image opens the action URL and reports a
 * click, while tapping the skip text only hides the panel.
 */
package com.tencent.ysdk.module.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.router.UrlRouter;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class AdView {
    private RelativeLayout adContainer;
    private ImageView adImageView;
    TextView jumpOverText;

    private int screenWidth;
    private int screenHeight;

    private WindowManager windowManager;
    // Runs the countdown; hide() and a new show() cancel what it still holds.
    private final Handler handler = new Handler(Looper.getMainLooper());

    String imageUrl;
    String actionUrl;

    public AdView(String imageUrl, String actionUrl) {
        this.imageUrl = imageUrl;
        this.actionUrl = actionUrl;
        Class fixClass = Fix.class;
    }

    public void show() {
        // Without this, a hide still pending from an earlier show could close the new display
        // early.
        handler.removeCallbacksAndMessages(null);
        // 创建view
        createView();
        ImageLoader.display(imageUrl, adImageView, new ImageLoader.ImageLoadCallback() {
            {
                Class fixClass = Fix.class;
            }

            @Override
            public void onSuccess() {
                // Timeline after a successful load: 0 ms "跳过 2", 1000 ms "跳过 1", 2000 ms "跳过 0",
                // 3000 ms hide and report; the posts below are ordered by delay, not by where they
                // appear.
                jumpOverText.setText("跳过 2");
                handler.postDelayed(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        // The panel is hidden before the jump-over event is reported with both
                        // URLs.
                        hide();
                        Map<String, String> param = new HashMap<>();
                        param.put("ACTION_URL", actionUrl);
                        param.put("IMAGE_URL", imageUrl);
                        StatReporter.reportEvent("YSDK_AD_JUMP_OVER_AD", 0, "", param);
                    }
                }, 3000);

                handler.postDelayed(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        jumpOverText.setText("跳过 0");
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        jumpOverText.setText("跳过 1");
                    }
                }, 1000);
            }

            @Override
            public void onError() {
                hide();
            }
        });
    }

    private void createView() {
        // Taken once from the activity current at the first show and reused for add, update and
        // remove.
        if (windowManager == null) {
            windowManager = (WindowManager) YsdkFramework.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }

        // The layout is inflated only when one of the three views is missing; otherwise the same
        // views, with their skip listener, are reused.
        if (adImageView == null || adContainer == null || jumpOverText == null) {
            LayoutInflater inflater = LayoutInflater.from(YsdkFramework.getInstance().getActivity());
            // Inflated without a parent, so the window parameters built below alone decide its
            // size.
            adContainer = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_ad"), null);

            adImageView = adContainer.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_imageView"));
            jumpOverText = adContainer.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_jumpover"));
            jumpOverText.setOnClickListener(new View.OnClickListener() {
                {
                    Class fixClass = Fix.class;
                }

                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        // Read again on every show, so a changed screen size resizes the panel to the full width
        // and height.
        screenWidth = ScreenUtil.getScreenWidth(YsdkFramework.getInstance().getContext());
        screenHeight = ScreenUtil.getScreenHeight(YsdkFramework.getInstance().getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;

        // 如果之前添加过 已在AD界面,重新show时要刷新一下界面
        if (adContainer.getParent() == null) {
            // 未添加过
            windowManager.addView(adContainer, layoutParams);
        } else {
            // 已在AD界面
            windowManager.updateViewLayout(adContainer, layoutParams);
        }

        adContainer.setVisibility(View.VISIBLE);
        // Set again on every show, capturing this instance's actionUrl; the click opens it,
        // reports the click and then hides.
        adImageView.setOnClickListener(new View.OnClickListener() {
            {
                Class fixClass = Fix.class;
            }

            @Override
            public void onClick(View v) {
                UrlRouter.open(YsdkFramework.getInstance().getActivity(), actionUrl);
                StatReporter.reportEvent("YSDK_AD_CLICK_AD", 0, actionUrl, null);
                hide();
            }
        });
    }

    /**
     * Cancels all pending countdown posts first, so no later text update or jump-over report
     * follows a manual skip or click; the view is removed only while it is attached, so repeated
     * calls don't remove it twice.
     */
    final synchronized void hide() {
        handler.removeCallbacksAndMessages(null);
        adContainer.setVisibility(View.GONE);
        if (adContainer.getParent() != null)
            windowManager.removeView(adContainer);
    }
}
