/*
 * Hosts a local HTML page in a WebView for a TV remote and links it to a theme request made from
 * native code. When the Activity is created or resumed, getTheme fetches theme data with the
 * stored MAC and then loads the asset page. Once the page finishes loading, the response text is
 * handed to the page's getDataFromNative function. The page can call back through the "$App"
 * object, and getDataFormVue opens MyVideoPlay for the chosen item. D-pad and Enter keys are
 * handled here, and Back closes the screen.
 */
package com.ixnerix.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends Activity{
    private WebView web_view;
    /**
     * Read from UserSharedPreferencesUtils in onCreate and sent as user_mac on every theme
     * request, so it must be set before getTheme runs.
     */
    private String mac;
    private String id;
    private String toVueSting="0";
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private WebSettings wvsetting;


    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intentActivity=getIntent();
        id=intentActivity.getStringExtra("id");
        // Shows the display size as "width---height", for example "1920---1080".
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);
        Utils.showToast(outPoint.x+"---"+outPoint.y,MyWebView.this,Toast.LENGTH_SHORT);
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(MyWebView.this);
        mac=userSharedPreferencesUtils.getMac();

        web_view=(WebView)findViewById(R.id.web_view);

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);// 缩放至屏幕的大小
        settings.setSaveFormData(true);// 保存表单数据
        settings.setSupportZoom(false);// 是否可以缩放，默认true
        settings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认false
        settings.setDisplayZoomControls(false);// 是否显示缩放按钮，默认false
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        // 100 sets the starting scale to 100 percent, and setTextZoom(100) below keeps text at 100
        // percent whatever the system font setting is.
        web_view.setInitialScale(100);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode was only added in API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setTextZoom(100);
        // Exposes this Activity's @JavascriptInterface methods to page script as window.$App, so
        // the page can call $App.getDataFormVue(json).
        web_view.addJavascriptInterface(this, "$App");
        getTheme("16");
    }
    //js调用java方法
    @JavascriptInterface
    public void getDataFormVue(String data){
        // Expects JSON such as {"content_id":12,"type":"movie"}, which starts MyVideoPlay with the
        // extras id "12" and type "movie". If a key is missing, optInt gives 0 and optString gives
        // "". Malformed JSON is caught and logged, and nothing is launched.
        try {
            JSONObject js=new JSONObject(data);
            int content_id=js.optInt("content_id");
            String type=js.optString("type");
            Intent intentVideo=new Intent();
            intentVideo.setClass(MyWebView.this,MyVideoPlay.class);
            intentVideo.putExtra("id",content_id+"");
            intentVideo.putExtra("type",type);
            startActivity(intentVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled, so the Activity's default handling does not
        // run for them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                toVueSting="UP";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                toVueSting="DOWN";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                toVueSting="LEFT";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                toVueSting="RIGHT";
                break;
            case KeyEvent.KEYCODE_ENTER:
                toVueSting="ENTER";
                break;
            case KeyEvent.KEYCODE_BACK:
                //退出当前页面
                toVueSting="BACK";
                // Back closes this Activity directly instead of going back through WebView
                // history.
                finish();
                break;
            default:
                // 其他按键（音量等）交给系统
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void getTheme(String id){
        // Sends a GET request with id, user_mac and v=2. The page is loaded only when the request
        // succeeds, so a failed request shows a toast and leaves the WebView empty.
        OkHttpUtils.get()
                .url("http://api.tvapp.example/theme/get")
                .addParams("id",id)
                .addParams("user_mac",mac)
                .addParams("v","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showToast("数据获取失败,请稍候重试",MyWebView.this,Toast.LENGTH_SHORT);
                    }
                    @SuppressLint("JavascriptInterface")
                    @Override
                    public void onResponse(final String response, int id) {
                        /**
                         * 执行成功后调用h5页面提供的方法
                         */

                        web_view.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // Posting to the view runs the script call on its thread after the
                                // current page-finished callback returns. This happens each time
                                // onPageFinished fires for the loaded page.
                                web_view.post(new Runnable() {//给webView传参数
                                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        // Below API 19 evaluateJavascript does not exist, so that
                                        // branch calls the page function with a fixed literal
                                        // string rather than the response.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            web_view.loadUrl("javascript:getDataFromNative('vickylizy')");
                                        } else {
                                            // the response is passed as an escaped JS string literal
                                            web_view.evaluateJavascript("javascript:getDataFromNative("+JSONObject.quote(response)+")", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {
                                                }
                                            });}
                                    }
                                });
                                super.onPageFinished(view, url);
                            }
                        });
                        // 页面在监听装好之后才加载，加载完成时一定能收到数据
                        web_view.loadUrl("file:///android_asset/aaa.html");

                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The theme is requested and the page reloaded on every resume. On first launch, onCreate
        // and onResume both call getTheme, so two requests are sent.
        getTheme("16");
    }
    @Override
    protected void onPause() {
        super.onPause();
    };


}
