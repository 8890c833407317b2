/*
 * Shows one ad inside a popup window. The constructor prepares the popup and, for type 3, dims the
 * activity window. loadImage then starts a GIF or bitmap load, and the loader callbacks hand the
 * result to showAd, which picks showGif, showBitmap or the native builder by ad type and material
 * type. Each display path sizes the image from the width and height set by setSize, adds a
 * countdown or a close control, and reports success with an impression only when the container is
 * visible. The activity reference, current cache key, popup list and soft popup cache are static,
 * so every instance shares them.
 */
package ad.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.liumang.R;
import com.welrelin.liumang.bean.request.Size;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.bean.response.NativeMaterial;
import com.welrelin.liumang.download.DownloadServices;

import ui.common.widget.MatrixImageView;
import ads.sdk.core.listener.AdViewListener;
import ads.sdk.util.ImageUtils;
import ads.sdk.util.LogHelper;
import ads.sdk.util.ToastUtils;

import ad.ui.AdPopupWindow;
import ad.ui.AdViewBuilder;
import ad.ui.AdViewDecorator;
import ad.ui.ImageLoader;
import ad.ui.AdTracker;
import ad.ui.ViewUtils;

import app.data.model.ArrayPayload;
import app.data.model.ImpressionPayload;

import app.ad.data.AdViewData;
import app.ad.listener.AdLoadCallback;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as the image loader's callback target, its own click listener for the image, skip and
 * close views, and the dialog listener used by doPositiveClick.
 */
public class AdView extends RelativeLayout implements ImageLoader.ImageCallback, View.OnClickListener, AdViewListener
{
    /**
     * Key from the latest putPopup call. removeFromCache deletes only this entry, so the key of an
     * earlier popup stays cached once another key has been stored.
     */
    public static String currentKey;
    public static WeakReference<Activity> activityRef;
    /**
     * Target size in pixels written by setSize. showGif and showBitmap derive the image layout
     * from these, so they must be set before an image finishes loading.
     */
    public int width;
    public int height;
    public RelativeLayout container = null;
    public AdPopupWindow popup;
    public TextView countdownView;
    /**
     * Only read by getDelayTime; nothing in this class assigns a different value.
     */
    public int delayMillis = 5000;
    /**
     * Created on the first showGif call and given the REALCLICK_TAG id, so onClick treats a tap on
     * it as an ad click.
     */
    public MatrixImageView gifView;
    /**
     * Created on the first showBitmap call with the REALCLICK_TAG id, so a tap on the image
     * reports an ad click and opens the click URL.
     */
    public ImageView imageView;
    /**
     * showAd resets this to false on each call and sets it only for ad type 3 with material type
     * 3, which makes showBitmap add the material title under the image.
     */
    public boolean showTitle = false;
    /**
     * addPopup adds each popup given to the main constructor, and that popup's dismiss listener
     * removes it again, so the list holds popups not yet dismissed across all instances.
     */
    public static volatile ArrayList<PopupWindow> popupWindows = new ArrayList<PopupWindow>();

    // 按key缓存的弹窗
    public static SoftReference<Map<String, AdPopupWindow>> popupCache;

    /**
     * Returns the shared reference object, not the activity, so callers must call get(). The
     * reference is null until the main constructor has run at least once.
     */
    public static WeakReference getActivityRef()
    {
        return activityRef;
    }

    /**
     * Deletes only the entry under currentKey, which is the key most recently passed to putPopup,
     * not necessarily this view's popup. It does nothing when the cache was never created or the
     * garbage collector has cleared the soft reference.
     */
    public static void removeFromCache()
    {
        if (popupCache != null && popupCache.get() != null)
        {
            Map<String, AdPopupWindow> cache = popupCache.get();
            if (cache.containsKey(currentKey))
            {
                cache.remove(currentKey);
            }
        }
    }

    /**
     * Builds a bare view: popup, ad, callback and container stay null. showAd creates a missing
     * container, but every path that reports results still needs ad and callback.
     */
    public AdView(Context context)
    {
        super(context);
        new Timer();
    }

    /**
     * The container is attached before showContent so the popup receives the finished view
     * hierarchy, and addPopup registers the popup before any dismissal can remove it. Type 3 ads
     * make the popup focusable so this view's key listener gets the back key. Other types keep the
     * popup unfocusable, so key input stays with the activity.
     */
    public AdView(Activity activity, final AdPopupWindow popupWindow, Ad ad, final AdLoadCallback callback)
    {
        super(activity);
        new Timer();
        // This field is static, so every new AdView replaces the activity used by all instances.
        // The alpha restore in onDismiss keeps this view's own reference.
        activityRef = new WeakReference<Activity>(activity);
        final WeakReference<Activity> ownRef = activityRef;
        this.popup = popupWindow;
        this.ad = ad;
        this.callback = callback;
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container = new RelativeLayout(activity);
        container.bringToFront();
        addView(container, layoutparams);
        addPopup(popupWindow);
        if (popupWindow != null)
        {
            if (ad.getType() == 3)
            {
                // 背景半透明
                WindowManager.LayoutParams attributes = activityRef.get().getWindow().getAttributes();
                // Half alpha dims the whole activity window behind the interstitial; the dismiss
                // listener below sets it back to 1.
                attributes.alpha = 0.5f;
                activityRef.get().getWindow().setAttributes(attributes);
                popup.setWidth(LayoutParams.MATCH_PARENT);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                setFocusable(true);
                setFocusableInTouchMode(true);
                setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        // Back dismisses the popup and reports a close as onClick(1, null), the
                        // same code the skip and close controls send. Returning false still lets
                        // the key event propagate.
                        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing())
                        {
                            popupWindow.dismiss();
                            callback.onClick(1, null);
                        }
                        return false;
                    }
                });
            }
            else
            {
                popup.setOutsideTouchable(false);
                popup.setFocusable(false);
            }
            popup.showContent(this);
            // Runs for every way the popup closes, including onClick's dismissPopup, so list
            // removal and the alpha reset happen on each close.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    popupWindows.remove(popupWindow);
                    // 恢复背景透明度
                    if (ownRef.get() != null)
                    {
                        Activity current = ownRef.get();
                        WindowManager.LayoutParams attributes = current.getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        current.getWindow().setAttributes(attributes);
                    }
                }
            });
        }
    }

    /**
     * Tick counter for the countdown runnable, starting at 1. It is instance state, so a second
     * countdown started on the same view would reset it.
     */
    public int elapsed = 0;

    /**
     * A showPosition of 2 adds a skip label with id CANCEL_TAG at the right and places the
     * countdown to its left. Any other value places the countdown at the right edge itself. Any
     * exception while building these views is swallowed, leaving the ad without a countdown.
     */
    public void showCountdown(final int seconds, int showPosition)
    {
        try
        {
            RelativeLayout view = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // 边距
            int paddingPx = ImageUtils.dipToPx(getContext(), 15);
            // 右上角位置
            if (showPosition == 2)
            {
                TextView close = new TextView(activityRef.get());
                close.setText("跳过");
                close.setTextSize(16);
                close.setId(CANCEL_TAG);
                close.setTextColor(Color.WHITE);
                close.setBackgroundColor(0x40000000);
                close.setOnClickListener(this);
                close.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams closelayoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                closelayoutparams.setMargins(paddingPx, paddingPx, paddingPx, paddingPx);
                closelayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closelayoutparams.width = ImageUtils.dipToPx(activityRef.get(), 45);
                closelayoutparams.height = ImageUtils.dipToPx(activityRef.get(), 25);
                view.addView(close, closelayoutparams);
            }

            RelativeLayout.LayoutParams countDownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // 显示倒计时
            countdownView = new TextView(getContext());

            countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            countdownView.setTextColor(Color.parseColor("#1A1A1A"));
            countdownView.setGravity(Gravity.CENTER);

            countdownView.setBackgroundResource(R.drawable.com_welrelin_liumang_icon_bg);

            countDownParams.setMargins(paddingPx, paddingPx, paddingPx, paddingPx);
            if (showPosition == 2)
            {
                countDownParams.addRule(RelativeLayout.LEFT_OF, CANCEL_TAG);
            }
            else
            {
                countDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            
            view.addView(countdownView, countDownParams);
            // 为广告位加标签
            AdViewDecorator.addAdLabel(getContext(), container);
            // The countdown row goes into the container after the ad label, both above the image
            // that is already there, aligned to the parent's right edge.
            container.addView(view, layoutparams);
            elapsed = 1;
            countdownView.setText(seconds + "");
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            // With seconds 5, runs one second apart show 5, 4, 3, 2 and 1 while elapsed climbs to
            // 6. The sixth run fails the test, so it turns the view into the close control and
            // posts nothing further, which ends the loop.
            handler.post(new Runnable()
            {
                public void run()
                {
                    if (seconds >= elapsed)
                    {
                        // Because elapsed starts at 1, the +1 makes the first tick show the full
                        // seconds value: 5 - 1 + 1 = 5.
                        int remaining = (seconds - elapsed) + 1;
                        countdownView.setText("" + remaining);
                        elapsed++;
                        handler.postDelayed(this, 1000);
                    }
                    else
                    {
                        // After the last tick, the countdown view becomes the close button. Giving
                        // it CANCEL_TAG makes onClick report a close and dismiss the popup.
                        countdownView.setText("");
                        countdownView.setBackgroundResource(R.drawable.com_welrelin_liumang_icon_close);
                        countdownView.setId(CANCEL_TAG);
                        countdownView.setOnClickListener(AdView.this);
                    }
                    if (seconds - elapsed < (-1))
                    {
                        handler.removeCallbacks(this);
                    }
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    public long getDelayTime()
    {
        return this.delayMillis;
    }

    /**
     * Receives onSuccess with the ad slot id, onFailed with a numeric code and message, and
     * onClick with 1 for a close and 2 for an ad click.
     */
    public AdLoadCallback callback;

    /**
     * Must be called before an image finishes loading, because showGif and showBitmap read these
     * values to size the image.
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void setWindowManager(WindowManager windowManager)
    {
    }

    /**
     * 在这里始化每个广告展示逻辑
     */
    public void loadImage(String imageUrl, Ad ad)
    {
        LogHelper.logMessage("DownloadImage", "展示广告 url:" + imageUrl);
        // A missing ad or native material fails with code 10003 before any load starts. Otherwise
        // the result arrives later through onBitmapLoaded or onGifLoaded.
        if (ad == null || ad.getNative_material() == null)
        {
            callback.onFailed(10003, "网络异常");
            return;
        }
        switch (ad.getNative_material().getNative_material_type())
        {
        // 图片
        case 2:
            // GIF is chosen only when the material's image URL ends in gif, ignoring case. showAd
            // repeats the same test to choose showGif or showBitmap, so a GIF load is always
            // paired with showGif.
            if(ad.getNative_material().getImage_url().toLowerCase().endsWith("gif"))
            {
                ImageLoader.getInstance().loadGif(imageUrl, activityRef.get(), this, 0, 60);
            }
            else
            {
                ImageLoader.getInstance().loadBitmap(imageUrl, activityRef.get(), this, 0, 60);
            }
            break;
        // 大图一文
        case 3:
            ImageLoader.getInstance().loadBitmap(imageUrl, activityRef.get(), this, 0, 60);
            break;
        // 错误状态
        default:
            // Unsupported material types fail with code 10005 and remove the cache entry under
            // currentKey; no load is started.
            callback.onFailed(10005, "广告数据类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");
            removeFromCache();
        }
    }

    /**
     * A null bitmap counts as a failed download: the callback gets code 10008, the cache entry is
     * removed, and onClick runs with a fresh View. That view's id matches no tag, so only the
     * popup dismissal runs and no click is reported.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url)
    {
        if (bitmap == null)
        {
            // 图片下载失败
            LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
            callback.onFailed(10008, "下载失败");
            removeFromCache();
            onClick(new View(activityRef.get()));
            return;
        }
        // 图片下载成功后的展示操作
        showAd(bitmap, null, "");
    }

    /**
     * Handles a failed GIF download the same way as onBitmapLoaded; a successful drawable goes to
     * showAd with a null bitmap.
     */
    @Override
    public void onGifLoaded(GifDrawable drawable, String url)
    {
        if (drawable == null)
        {
            // 图片下载失败
            LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
            callback.onFailed(10008, "下载失败");
            removeFromCache();
            onClick(new View(activityRef.get()));
            return;
        }
        // 图片下载成功后的展示操作
        showAd(null, drawable, "");
    }

    /**
     * 展示广告
     */
    public void showAd(Bitmap bitmap, GifDrawable drawable, String key)
    {
        // 显示图片广告
        if (container == null)
        {
            // Needed for views built with the Context constructor, which never creates a
            // container; the main constructor always sets one.
            container = new RelativeLayout(activityRef.get());
            addView(container);
        }
        showTitle = false;
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isFullScreen(activityRef.get()))
        {
            lp.setMargins(0, 0, 0, 0);
        }
        else
        {
            lp.setMargins(0, 0, 0, 0);
        }
        // 类型3居中，其余水平居中
        if (ad.getType() == 3)
        {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(lp);
        }
        else
        {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.setLayoutParams(lp);
        }

        // Dispatches on ad type, then material type. Types 1, 2 and 3 accept material type 2 (GIF
        // or bitmap) and material type 3. Type 4 falls through with no callback at all. Any other
        // ad type fails with code 10007.
        if (ad.getType() == 1)
        {
            switch (ad.getNative_material().getNative_material_type())
            {
            // 图片
            case 2:
                if(ad.getNative_material().getImage_url().toLowerCase().endsWith("gif"))
                {
                    showGif(activityRef.get(), drawable);
                }
                else
                {
                    showBitmap(activityRef.get(), bitmap);
                }
                
                break;
            // 大图一文
            case 3:
                // Type 1 with material type 3 skips showBitmap: the builder lays image and title
                // into the container, and visibility is checked here, so this path adds no
                // countdown or close button.
                final AdViewData info = buildAdInfo(bitmap);
                AdViewBuilder.buildAdView(activityRef.get(), info);

                // 判断广告位是否可见
                boolean isShow = ViewUtils.isViewVisible(container);
                LogHelper.logMessage("GetImage", "当前可见性" + isShow);
                LogHelper.logMessage("GetImage", "展示广告id" + ad.getAdslot_id());
                ImpressionPayload arrayPayload = new ImpressionPayload();
                arrayPayload.setUrls(ad.getNative_material().getImpression_log_url());
                // An impression is reported only when the container is visible. Otherwise the
                // failure removes the cache entry but, unlike showGif and showBitmap, leaves the
                // popup open.
                if (isShow)
                {
                    // 返回成功结果
                    callback.onSuccess(ad.getAdslot_id(), null);
                    AdTracker.getInstance().reportImpression(activityRef.get(), arrayPayload);
                }
                else
                {
                    // 返回失败结果
                    callback.onFailed(10009, "已经展示或展示被覆盖或展示不全");
                    removeFromCache();
                }
                break;
            // 错误状态
            default:
                callback.onFailed(10005, "广告数据类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");
                removeFromCache();
            }
        }
        else if (ad.getType() == 3)
        {
            switch (ad.getNative_material().getNative_material_type())
            {
            // 图片
            case 2:
                if(ad.getNative_material().getImage_url().toLowerCase().endsWith("gif"))
                {
                    showGif(activityRef.get(), drawable);
                }
                else
                {
                    showBitmap(activityRef.get(), bitmap);
                }
                
                break;
            // 大图一文，带标题
            case 3:
                showTitle = true;
                showBitmap(activityRef.get(), bitmap);
                break;
            // 错误状态
            default:
                callback.onFailed(10005, "广告数据类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");
                removeFromCache();
            }
        }
        else if (ad.getType() == 2)
        {
            switch (ad.getNative_material().getNative_material_type())
            {
            // 图片
            case 2:
                if(ad.getNative_material().getImage_url().toLowerCase().endsWith("gif"))
                {
                    showGif(activityRef.get(), drawable);
                }
                else
                {
                    showBitmap(activityRef.get(), bitmap);
                }
                
                break;
            // 大图一文
            case 3:
                // Type 2 with material type 3 shows only the image, without a title, and
                // showBitmap still adds its countdown.
                showBitmap(activityRef.get(), bitmap);
                break;
            // 错误状态
            default:
                callback.onFailed(10005, "广告数据类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");
                removeFromCache();
            }
        }
        else if (ad.getType() != 4)
        {
            // 没有该广告类型
            callback.onFailed(10007, "没有该广告类型");
            removeFromCache();
        }
    }

    /**
     * 增加PopupWindow实例到一个ArrayList
     * 
     * @param popupWindow
     */
    public final void addPopup(PopupWindow popupWindow)
    {
        // A null popup is also added; a popup leaves the list when it is dismissed.
        if (popupWindows != null)
        {
            popupWindows.add(popupWindow);
        }
    }

    @Override
    public void doPositiveClick(Activity context, boolean canDo)
    {
        // When canDo is true, starts the download service with the material's click URL and the
        // flow flag, then shows a toast; when false, nothing happens.
        if (canDo)
        {
            Intent intent = new Intent(context, DownloadServices.class);
            intent.putExtra("url", ad.getNative_material().getClick_url());
            intent.putExtra("flow", true);
            context.startService(intent);
            ToastUtils.showToast(context, "正在下载", 4);
        }
    }

    @Override
    public void doNegativeClick()
    {
    }

    /**
     * 获取屏幕是否为全屏幕
     * 
     * @param activity
     * @return 全屏幕返回true ； 否则false
     */
    public static boolean isFullScreen(Activity activity)
    {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int flag = params.flags;
        // True exactly when the fullscreen flag is set.
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
        {
            return true;
        }
        return false;
    }

    /**
     * 获取顶部状态栏高度
     */
    private int getStatusBarHeight()
    {
        // Reads the internal status_bar_height dimen id through reflection and converts it to
        // pixels with this view's resources. Any reflection or resource failure is printed and
        // yields 0.
        int statusBarHeight = 0;
        try
        {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * View ids that route taps in onClick: CANCEL_TAG reports a close, REALCLICK_TAG and
     * NO_CLICK_TAG report an ad click, and any other id only dismisses the popup.
     */
    public static final int CANCEL_TAG = 10281;
    public static final int REALCLICK_TAG = 10282;
    public static final int NO_CLICK_TAG = 10284;

    /**
     * Every path except the early return for missing material ends by dismissing this view's
     * popup, whose dismiss listener then restores the window alpha.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case CANCEL_TAG:
            callback.onClick(1, null);
            break;
        case REALCLICK_TAG:
        case NO_CLICK_TAG:

            NativeMaterial material = ad.getNative_material();
            if (ad == null || material == null)
            {
                return;
            }
            String url = material.getClick_url();
            // An empty click URL skips navigation but still reports the click monitors and the
            // click callback. Interaction types 1 and 2 open the URL the same way; type 0 and any
            // other value only report.
            if (!TextUtils.isEmpty(url))
            {
                switch (material.getInteraction_type())
                {
                case 0:
                    break;
                case 1:

                    ViewUtils.openUrl(activityRef.get(), url);
                    break;
                case 2:
                    ViewUtils.openUrl(activityRef.get(), url);
                    break;
                }
            }
            // 上报点击
            ArrayPayload arrayPayload = new ArrayPayload();
            arrayPayload.setUrls(material.getClick_monitor_url());
            AdTracker.getInstance().reportClick(activityRef.get(), arrayPayload);
            // 回调点击
            callback.onClick(2, null);
            break;
        }
        ViewUtils.dismissPopup(popup);
    }

    public final void showGif(final Context context, GifDrawable drawable)
    {
        try
        {
            drawable.getIntrinsicWidth();
            // Type 2 uses the full stored width and height. The other types keep the width and
            // take the height scaleDrawableHeight computes from the drawable and the stored size.
            int height = ImageUtils.scaleDrawableHeight(drawable, width, this.height);

            RelativeLayout.LayoutParams layoutparams;
            if (ad.getType() == 2)
            {
                layoutparams = new LayoutParams(width, this.height);
            }
            else if (ad.getType() == 3)
            {
                layoutparams = new LayoutParams(width, height);
            }
            else
            {
                layoutparams = new LayoutParams(width, height);
            }
            // The horizontal centring rule is added only when the view is first created, so a
            // later call passes layout params without it.
            if (gifView == null)
            {
                gifView = new MatrixImageView(context);
                gifView.setId(REALCLICK_TAG);
                gifView.setBackgroundDrawable(drawable);
                gifView.setOnClickListener(this);
                gifView.setScaleType(ImageView.ScaleType.MATRIX);
                layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            container.addView(gifView, layoutparams);
            gifView.setOnClickListener(this);
            // 类型2显示倒计时，其余加关闭按钮
            if (ad.getType() == 2)
            {
                // A missing or non-positive show time falls back to 5 seconds: 0 gives a 5-second
                // countdown and 8 gives 8. Position 1 means no skip label is added.
                int showTime = ad == null || ad.getNative_material() == null || ad.getNative_material().getShowTime() <= 0 ? 5 : ad.getNative_material().getShowTime();
                showCountdown(showTime, 1);
            }
            else
            {
                // Posted to the main looper, so the close button is added after this method has
                // already checked visibility and reported the result.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        ImageBannerView imageBannerView = new ImageBannerView(context);
                        AdViewDecorator.addCloseButton(context,imageBannerView, AdView.this, container);
                    }
                });
            }
            if (showTitle)
            {
                // 增加标题
                AdViewDecorator.addTitle(context, ad.getNative_material().getTitle(), container);
            }
            // 判断广告位是否可见
            boolean isShow = ViewUtils.isViewVisible(container);
            LogHelper.logMessage("switchGifImage", "当前可见性" + isShow);
            LogHelper.logMessage("switchGifImage", "展示广告id" + ad.getAdslot_id());
            ImpressionPayload arrayPayload = new ImpressionPayload();
            arrayPayload.setUrls(ad.getNative_material().getImpression_log_url());
            // When the container is not visible, the callback gets failure 10009, the cache entry
            // is removed and the popup is dismissed at once, so no impression is sent.
            if (isShow)
            {
                // 返回成功结果
                callback.onSuccess(ad.getAdslot_id(), null);
                AdTracker.getInstance().reportImpression(context, arrayPayload);
            }
            else
            {
                // 返回失败结果
                callback.onFailed(10009, "已经展示或展示被覆盖或展示不全");
                removeFromCache();
                ViewUtils.dismissPopup(popup);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            callback.onFailed(10011, "未知异常:" + e.getMessage() + ",具体请联系管理员");
            removeFromCache();
        }
    }

    public void showBitmap(final Context context, final Bitmap resource)
    {
        try
        {
            // Height scaled from the material's declared image size rather than the loaded bitmap.
            // It is computed for every type but used only by type 1.
            int height = ImageUtils.scaleHeightByWidth(ad.getNative_material().getImage_size(), width, this.height);

            // Only types 1 to 3 assign this; type 3 assigns it only when the material declares an
            // image size.
            RelativeLayout.LayoutParams layoutparams = null;
            switch (ad.getType())
            {
            case 1:
                layoutparams = new LayoutParams(width, height);
                break;
            case 2:
                layoutparams = new LayoutParams(width, this.height);
                break;
            case 3:

                // 图片宽大于等于高时按宽展示，否则按高展示
                if (ad != null && ad.getNative_material() != null && ad.getNative_material().getImage_size() != null)
                {
                    Size size = ad.getNative_material().getImage_size();
                    int layoutWidth;
                    int layoutHeight;
                    if (size.getWidth() >= size.getHeight())
                    {
                        // 宽大于等于高
                        layoutWidth = width - ImageUtils.dipToPx(context, 50);
                        layoutHeight = ImageUtils.scaleHeightByWidth(ad.getNative_material().getImage_size(), layoutWidth, this.height);
                    }
                    else
                    {
                        // 宽小于高
                        layoutHeight = this.height - ImageUtils.dipToPx(context, 260);
                        layoutWidth = width;
                        try
                        {
                            int imgWidth = size.getWidth();
                            int imgHeight = size.getHeight();

                            // Integer maths, multiplying first: a 600x900 image with a
                            // layoutHeight of 1140 gives 600*1140/900 = 760 px. A zero image
                            // height throws, and the catch keeps the full width.
                            layoutWidth = (imgWidth * layoutHeight / imgHeight);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    layoutparams = new LayoutParams(layoutWidth, layoutHeight);
                }
                break;
            }

            if (imageView == null)
            {
                imageView = new ImageView(context);
                imageView.setId(REALCLICK_TAG);
                // With a null bitmap, the image view is still added, clickable and reported, just
                // without a background image.
                if (resource != null)
                {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    imageView.setBackgroundDrawable(bd);
                }

                imageView.setOnClickListener(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            container.addView(imageView, layoutparams);
            imageView.setOnClickListener(this);

            if (ad.getType() == 2)
            {
                // Same fallback as in showGif: a show time of zero or less becomes a 5-second
                // countdown with no skip label.
                int showTime = ad == null || ad.getNative_material() == null || ad.getNative_material().getShowTime() <= 0 ? 5 : ad.getNative_material().getShowTime();
                showCountdown(showTime, 1);
            }
            else
            {
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        ImageBannerView imageBannerView = new ImageBannerView(context);
                        AdViewDecorator.addCloseButton(context, imageBannerView, AdView.this, container);
                    }
                });
            }

            if (showTitle)
            {
                // 增加标题
                AdViewDecorator.addTitle(context, ad.getNative_material().getTitle(), container);
            }
            // 判断广告位是否可见
            boolean isShow = ViewUtils.isViewVisible(container);
            LogHelper.logMessage("switchImage", "当前可见性" + isShow);
            ImpressionPayload arrayPayload = new ImpressionPayload();
            arrayPayload.setUrls(ad.getNative_material().getImpression_log_url());
            // As in showGif, an impression is sent only when visible; otherwise code 10009, cache
            // removal and immediate dismissal follow.
            if (isShow)
            {
                callback.onSuccess(ad.getAdslot_id(), null);
                AdTracker.getInstance().reportImpression(context, arrayPayload);
            }
            else
            {
                // 返回失败结果
                callback.onFailed(10009, "已经展示或展示被覆盖或展示不全");
                removeFromCache();
                ViewUtils.dismissPopup(popup);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            callback.onFailed(10011, "未知异常:" + e.getMessage() + ",具体请联系管理员");
            removeFromCache();
        }
    }

    /**
     * Packs what the native builder needs: the shared activity, this container as the target
     * layout, the stored width, this view as click listener, the bitmap, and the material's title
     * and interaction type. The description is empty and the style is fixed at 1.
     */
    public AdViewData buildAdInfo(Bitmap bitmap)
    {
        AdViewData info = new AdViewData();
        info.context = activityRef.get();
        info.layout = container;
        info.width = width;
        info.clickListener = this;
        info.image = bitmap;
        info.title = ad.getNative_material().getTitle();
        info.description = "";
        info.interactionType = ad.getNative_material().getInteraction_type();
        info.style = 1;
        return info;
    }

    /**
     * Makes key the current key and stores the popup under it. The map is created again when the
     * soft reference was never made or has been cleared, which drops every other entry. A repeated
     * key replaces the earlier popup.
     */
    public static void putPopup(String key, AdPopupWindow popup)
    {
        currentKey = key;
        if (popupCache == null)
        {
            Map<String, AdPopupWindow> data = new HashMap<String, AdPopupWindow>();
            data.put(key, popup);
            popupCache = new SoftReference(data);
        }
        else
        {
            Map<String, AdPopupWindow> data;
            if (popupCache.get() != null)
            {
                data = popupCache.get();
                data.put(key, popup);
            }
            else
            {
                data = new HashMap<String, AdPopupWindow>();
                data.put(key, popup);
                popupCache = new SoftReference(data);
            }
        }
    }

    /**
     * Read by every display, sizing and click path, so it must be the value set by the main
     * constructor.
     */
    public Ad ad;

}
