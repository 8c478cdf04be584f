/*
 * Shows a full-screen dialog that hosts a web page for a prize-exchange activity and turns the
 * page's special links into native prize claims. The constructor builds either a WebView with a
 * loading spinner or an offline message, and each layout gets a bottom bar whose button closes the
 * dialog. The inner WebViewClient catches links starting with "exchange", asks for confirmation or
 * an exchange code, and calls one of three exchange methods. Each exchange method shows a spinner
 * and posts the IMSI, channel ID and a key to a server on a background thread. It then returns to
 * the main thread to grant items through Jni.awardPro, show toasts or an alert, and close the
 * dialog on success.
 */
package com.obdaren.zjkb.lottery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.funland.bearRun.Jni;

import com.hgqn.bearstory2.jinli.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.TelephoneUtils;
import org.json.JSONObject;

public class WebViewDialog extends Dialog {
	
	/**
	 * Stays null when the device was offline at construction, which is why onKeyDown checks it
	 * before asking for back history.
	 */
	WebView mWebView = null;
	private String mUrl;
	private String urlPrefix = "";
	/**
	 * Created only in the online branch, together with the WebView that uses QMWebViewClient, so
	 * the page callbacks that touch it find it set.
	 */
	private ProgressBar mProgressBar;
	/**
	 * Holds the constructor's context; the exchange methods pass it to the channel ID lookup.
	 */
	private Activity activity;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewDialog(Context context, String url) {
		super(context);
		
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		activity = (Activity) context;
		// Must run before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		mUrl = url;
		RelativeLayout layout = new RelativeLayout(getContext());

		// Connectivity is checked only once, here; going online later does not rebuild the dialog,
		// so the user must close it and open it again.
		if (NetStateManager.isOnline(getContext())) {
			mWebView = new WebView(getContext());
			mWebView.setWebViewClient(new QMWebViewClient());
	        mWebView.setWebChromeClient(new WebChromeClient());
	        mWebView.setVerticalScrollBarEnabled(false);

	        WebSettings webSettings = mWebView.getSettings();

	        // 执行JavaScript脚本
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
	        
	        // The large spinner stays visible until onPageFinished hides it, and onPageStarted
	        // shows it again for each later navigation.
	        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
	        mProgressBar.setVisibility(View.VISIBLE);
	        RelativeLayout.LayoutParams progressBarLayout = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	        progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
	        mProgressBar.setLayoutParams(progressBarLayout);
	        
	        layout.addView(mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        // Added after the WebView so it draws above it in the RelativeLayout.
	        layout.addView(mProgressBar);
	        // The bar aligns to the parent's bottom and overlaps the last 44dp of the full-size
	        // WebView instead of shrinking it.
	        layout.addView(getBottomToolsBar());
	        setContentView(layout);


			// Loading starts only after the content view is set, so the spinner is already on
			// screen during the first request.
			mWebView.loadUrl(mUrl);
			
		} else {
			TextView mTextView = new TextView(getContext());
			mTextView.setText( "连接失败,请检查网络或返回重试" );
			RelativeLayout.LayoutParams TextViewLayout = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	        TextViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

	        layout.addView(mTextView, TextViewLayout );
	        layout.setBackgroundColor(0xFFFFFFFF);
	        layout.addView(getBottomToolsBar());
	        setContentView(layout);
		}

		Window window = getWindow();
        // Dialog windows wrap their content by default; this must follow setContentView to stretch
        // the window to the full screen.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when there is no page to return to, or no
		// WebView, does it close the dialog. Other keys go to the default handling, and handled
		// back presses return true.
		if( KeyEvent.KEYCODE_BACK == keyCode && mWebView != null && mWebView.canGoBack() ) {
			mWebView.goBack();
		} else if( KeyEvent.KEYCODE_BACK == keyCode ) {
			this.dismiss();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}

    private View getBottomToolsBar() {
        // Builds a new 44dp bar each time it is called, because both the constructor and
        // onReceivedError need a fresh view for their new layouts.
        RelativeLayout bottomlayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.DipToPixels(getContext(),44));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
        bottomlayout.setLayoutParams( bottomLayoutParams );

        LinearLayout toolsLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams toolsLayoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        toolsLayout.setOrientation(LinearLayout.HORIZONTAL);

        bottomlayout.addView(toolsLayout,toolsLayoutParams);

        ImageButton button=new  ImageButton(getContext());

        button.setBackgroundResource(android.R.color.transparent);
        button.setImageResource(R.drawable.lcwx_exit);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // As the only child with weight 1, the button stretches across the row, so the exit icon
        // sits centred in the bar.
        buttonLayoutParams.weight = 1;

        toolsLayout.addView(button,buttonLayoutParams);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Swaps to the pressed image on down and back on up while the button is enabled; returning
        // false lets the click listener still receive the click.
        button.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton imageButton = (ImageButton)v;
                if( imageButton.isEnabled() ) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        imageButton.setImageResource(R.drawable.lcwx_exit_on);
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        imageButton.setImageResource(R.drawable.lcwx_exit);
                    }
                }
                return false;
            }
        });
        return bottomlayout;
    }
	
	/**
	 * Each of these Runnables shows one fixed toast when run on the main thread, for example
	 * through a Handler post.
	 */
	final Runnable mnewtoast = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
		}
    };
    
    final Runnable mMakeNotice = new Runnable(){
    	public void run() {
    		Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
    	}
    };
    final Runnable mDuplicateDownload = new Runnable(){
    	public void run() {
    		Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
    	}
    };
    
    final Runnable mInstalledApp = new Runnable(){
    	public void run() {
    		Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
    	}
    };

    
    /**
     * 兑换炸金蛋奖品
     * @param key 奖品编号
     */
    public void exchange_zajindan ( String key ) {
    	
    	        // Claims the prize chosen for the "exchange" link with key "1". The server replies
    	        // with a plain code string rather than JSON. The spinner cannot be dismissed by an
    	        // outside touch and is closed only in the posted main-thread callback.
    	        ProgressDialog loadingDialog = new ProgressDialog(getContext());
    	        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	        loadingDialog.setMessage("处理中...");
    	        loadingDialog.setCanceledOnTouchOutside(false);
    	        loadingDialog.show();
    	        new Thread() {
    	        	// Kept as a field of the thread so it is still null after the try block when
    	        	// the post throws.
    	        	String res = null;
    	            public void run() {
    	                try{   
    	                   Map<String, Object> params = new HashMap<String, Object>();
    	            	    params.put("aid",key);
    	            	    params.put("ProID", "3");
    	                    params.put("imsi", TelephoneUtils.getIMSI(getContext()));
    	                    params.put("ChannelID", TelephoneUtils.getChannelID(activity, "channelId") + "");
    	                    // Any exception from the lookups or the post is swallowed, leaving res
    	                    // null, which later falls to the generic retry toast.
    	                    res = ApiClient.http_post("http://exchange-server.example:9448/xxxAct/eggs/isExchange.php", params, null);   		
    	                }catch (Exception e) {
    	                    }
    	               // Copied to a final local so the anonymous Runnable below can read it.
    	               final String result = res;

    	                // The toasts, dialogs and dismiss calls must run on the UI thread, so the
    	                // result is handed to the main looper.
    	                new Handler(Looper.getMainLooper()).post(new Runnable() {
    	                   public void run() {
    	                	   loadingDialog.dismiss();

    	                	   // Codes "3", "4" and "5" each call Jni.awardPro(1, 1) and differ
    	                	   // only in the alert text. After the alert is shown, this dialog is
    	                	   // dismissed, and the alert stays open as its own window.
    	                	   if("3".equals(result)){
    	                		   Jni.awardPro(1, 1);
    	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
    	       						
    	       						new AlertDialog.Builder(getContext())
    	    						.setMessage("您成功兑换了金币×10000")
    	    						.show(); 
    	       						//关闭当前窗口
    	       						dismiss();
    	                	   }else  if("4".equals(result)){
   	                		   Jni.awardPro(1, 1);
   	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
   	       						
   	       						new AlertDialog.Builder(getContext())
   	    						.setMessage("您成功兑换了护盾×5")
   	    						.show(); 
   	       						//关闭当前窗口
   	       						dismiss();
   	                	   }else  if("5".equals(result)){
     	                		   Jni.awardPro(1, 1);
     	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
     	       						
     	       						new AlertDialog.Builder(getContext())
     	    						.setMessage("您成功兑换了必杀×3")
     	    						.show(); 
     	       						//关闭当前窗口
     	       						dismiss();
     	                	   }else  if("0".equals(result)){
    	                		   // "0" shows the no-prize message; any other reply, including
    	                		   // null after a failed post, shows the retry message, and the
    	                		   // dialog stays open in both cases.
    	                		   Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show(); 
    	                	   }else{
    	                		   Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show(); 	   
    	                	   }
    	                	   
    	               		
    	                   }
    	                });
    	            };
    	        }.start();
    }
    
    
    
    /**
     * 兑换码兑换
     * @param awardCode 
     */
    public void exchange_duihuan ( String awardCode) {
    	
    	        // Redeems a typed exchange code. Unlike the other two methods, it parses a JSON
    	        // reply with status, type, number and note fields, and everything up to the
    	        // main-thread post runs inside one try block.
    	        ProgressDialog loadingDialog = new ProgressDialog(getContext());
    	        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	        loadingDialog.setMessage("处理中...");
    	        loadingDialog.setCanceledOnTouchOutside(false);
    	        loadingDialog.show();
    	        new Thread() {
    	            public void run() {
    	                try{   
    	                    String res = null;   	    	
    	                    Map<String, Object> params = new HashMap<String, Object>();
    	                    String imsi = TelephoneUtils.getIMSI(getContext());
    	                    String ChannelID = TelephoneUtils.getChannelID(activity, "channelId") + "";
    	                    params.put("imsi",imsi);
    	                    params.put("ProID", "3");
    	                    params.put("ChannelID", ChannelID);
    	                    params.put("awardCode", awardCode);

    	                    // The reply is logged raw before parsing, so the log shows what the
    	                    // server sent even when the JSON is malformed.
    	                    res = ApiClient.http_post("http://exchange-server.example:9448/xxxAct/Exchange/isExchange.php", params, null);   		
    						Log.i("保卫家园活动","res = "+res);    
    	                    // A status of -99 marks "no usable reply". A null, empty or
    	                    // unparseable body keeps it and reaches the default branch, which
    	                    // shows the retry toast.
    	                    int status=-99,type=0,number=0;
    	                    String note = "";
    	                    if(res != null && !"".equals(res)){
    	                    	try{
    	                    	JSONObject jsonObj=new JSONObject(res);   	                    	
    	                    	// optInt returns 0 for a missing key, so a valid JSON body without
    	                    	// "status" is handled as the "already used" case 0.
    	                    	status=jsonObj.optInt("status");
    	                    	type=jsonObj.optInt("type");
    	                    	number=jsonObj.optInt("number");
    	                    	note=jsonObj.optString("note");
    	                    	}catch (Exception e) {
    	                    	}
    	                    }	
    	                    Log.i("保卫家园活动","status = "+status+"\ntype = "+type+"\nnumber = "+number
    	                    		+"\nnote = "+note);
    	                    // Final copies let the main-thread Runnable capture the parsed values.
    	                    final int fStatus = status;
    	                    final int fType = type;
    	                    final int fNumber = number;
    	                    final String fNote = note;   	                   
    	                   new Handler(Looper.getMainLooper()).post(new Runnable() {
    	                   public void run() {
    	                	   loadingDialog.dismiss();
    	                	   switch (fStatus) {
								case -1://无效兑换码
									Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show();
									break;
								case 0://该兑换码已使用
									Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show();
									break;
								case 1://兑换成功
									// On status 1, a type from 1 to 12 with a positive number
									// grants a fixed set of Jni.awardPro calls, shows success and
									// closes the dialog. For example, type 4 makes four calls:
									// (2,4), (4,4), (8,5) and (9,4000). Any other type or number
									// grants nothing and leaves the dialog open without a toast.
									if(fType == 1 && fNumber > 0){
										Jni.awardPro(2, 1); 
										Jni.awardPro(3, 1); 
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 2 && fNumber > 0){
										Jni.awardPro(2, 1);
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 3 && fNumber > 0){
										Jni.awardPro(3, 1);
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 				
										dismiss();
									}else if(fType == 4 && fNumber > 0){
										Jni.awardPro(2, 4); 
										Jni.awardPro(4, 4); 
										Jni.awardPro(8, 5); 
										Jni.awardPro(9, 4000);		
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 5 && fNumber > 0){
										Jni.awardPro(3, 2); 
										Jni.awardPro(4, 1); 	
										Jni.awardPro(7, 1);										
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 6 && fNumber > 0){
										Jni.awardPro(3, 2); 
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 7 && fNumber > 0){
										Jni.awardPro(9, 6000); 
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 8 && fNumber > 0){
										Jni.awardPro(9, 2000); 
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 9 && fNumber > 0){
										Jni.awardPro(8, 5); 
										Jni.awardPro(7, 2); 
										Jni.awardPro(5, 2); 										
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 10 && fNumber > 0){
										Jni.awardPro(8, 5); 										
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 11 && fNumber > 0){
										Jni.awardPro(7, 2); 										
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}else if(fType == 12 && fNumber > 0){
										Jni.awardPro(5, 2); 										
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 					
										dismiss();
									}

									break;
								// Status 2 shows no toast of its own; only the server note below,
								// if any, is shown.
								case 2:
									break;

								// Covers -99 from a missing or bad reply and any status the server
								// adds later.
								default:
									Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show(); 	   
									break;
							}
    	                	   //提示语
    	                	   if( !"".equals(fNote.trim()) ){
    	                		   // This runs after the switch for every status, so a non-blank
    	                		   // trimmed note from the server appears in an alert even on
    	                		   // failure or after the dialog was dismissed.
    	                		   new AlertDialog.Builder(getContext())    	                		 
            	                		   .setMessage(fNote.trim()) 
            	                		   .create()
            	                		   .show();
    	                	   }
    	                	   
    	               		
    	                   }
    	                });
    	                } catch (Exception e) {
    	                    }
    	            };
    	        }.start();
    }
    
    /**
     * 转盘奖品兑换
     * @param key 奖品编号
     */
    public void exchange_zhuanpan ( String key ) {
    	
    	        // Claims the prize chosen for the "exchange" link with key "4" at a different
    	        // endpoint, following the same plain-code flow as exchange_zajindan but with more
    	        // reply codes.
    	        ProgressDialog loadingDialog = new ProgressDialog(getContext());
    	        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	        loadingDialog.setMessage("处理中...");
    	        loadingDialog.setCanceledOnTouchOutside(false);
    	        loadingDialog.show();
    	        new Thread() {
    	        	String res = null;
    	            public void run() {
    	                try{   
    	                   Map<String, Object> params = new HashMap<String, Object>();
    	            	    params.put("aid",key);
    	            	    params.put("ProID", "3");
    	                    params.put("imsi", TelephoneUtils.getIMSI(getContext()));
    	                    params.put("ChannelID", TelephoneUtils.getChannelID(activity, "channelId") + "");
    	                    // As in the other methods, any exception leaves res null, which later
    	                    // leads to the retry toast.
    	                    res = ApiClient.http_post("http://exchange-server.example:9448/xxxAct/award/isExchange.php", params, null);   		
    	                }catch (Exception e) {
    	                    }
    	               final String result = res;

    	                new Handler(Looper.getMainLooper()).post(new Runnable() {
    	                   public void run() {
    	                	   loadingDialog.dismiss();

    	                	   // Codes "3" to "9" each map to a fixed group of Jni.awardPro calls
    	                	   // and a matching alert. For example, "4" grants (3,2), (4,1) and
    	                	   // (7,1). "8" and "9" grant the same award with the same text.
    	                	   if("3".equals(result)){
    	       						Jni.awardPro(2, 4); 
    	       						Jni.awardPro(4, 4); 
    	       						Jni.awardPro(8, 5); 
    	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 

    	       						new AlertDialog.Builder(getContext())
    	    						.setMessage("您成功兑换了开心大礼包x1")
    	    						.show(); 
    	       						//关闭当前窗口
    	       						dismiss();
    	                	   }else  if("4".equals(result)){
    	                		   Jni.awardPro(3, 2); 
    	                		   Jni.awardPro(4, 1);
    	                		   Jni.awardPro(7, 1); 
    	                		   Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 

  	       						new AlertDialog.Builder(getContext())
  	    						.setMessage("您成功兑换了开心小礼包x1")
  	    						.show(); 
  	       						//关闭当前窗口
  	       						dismiss();
      	                	   }else  if("5".equals(result)){
   	                		   Jni.awardPro(3, 2); 
   	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 

  	       						new AlertDialog.Builder(getContext())
  	    						.setMessage("您成功兑换了老虎大师×2")
  	    						.show(); 
  	       						//关闭当前窗口
  	       						dismiss();
      	                	   }else  if("6".equals(result)){
    	                		   Jni.awardPro(9, 6000);   	        						
   								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
   								new AlertDialog.Builder(getContext())
	    						.setMessage("您成功兑换了6000宝石").show(); 
   								//关闭当前窗口
   								dismiss();
       	                	   }else  if("7".equals(result)){
    	                		   Jni.awardPro(9, 2000);   	        						
    	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
    	       						new AlertDialog.Builder(getContext())
     	    						.setMessage("您成功兑换了2000宝石").show(); 
    	       						//关闭当前窗口
    	       						dismiss();
        	                	   }else  if("8".equals(result)){
     	                		   Jni.awardPro(1, 1);   		        						
     	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
     	       						new AlertDialog.Builder(getContext())
     	    						.setMessage("您成功兑换了必杀×3").show(); 
     	       						//关闭当前窗口
     	       						dismiss();
         	                	   }else  if("9".equals(result)){
          	                		   Jni.awardPro(1, 1);   		        						
          	       						Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show(); 
          	       						new AlertDialog.Builder(getContext())
          	    						.setMessage("您成功兑换了必杀×3").show(); 
          	       						//关闭当前窗口
          	       						dismiss();
              	                	   }else  if("0".equals(result)){
    	                		   // "0" means nothing is left to claim; any other reply,
    	                		   // including null, asks the user to retry, and the dialog stays
    	                		   // open.
    	                		   Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show(); 
    	                	   }else{
    	                		   Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show(); 	   
    	                	   }
    	                	   
    	               		
    	                   }
    	                });
    	            };
    	        }.start();
    }
    
	/**
	 * Drives the spinner from page load events, swaps the layout to an error message when loading
	 * fails, and turns "exchange" links into native actions.
	 */
	private class QMWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// bringToFront keeps the spinner above the WebView even if later children changed the
        	// drawing order.
        	mProgressBar.setVisibility(View.VISIBLE);
        	mProgressBar.bringToFront();
        }
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Replaces the whole content view with a white error screen and a new bottom bar. The
			// WebView is no longer shown, but mWebView still refers to it.
			RelativeLayout layout = new RelativeLayout(getContext());
			TextView mTextView = new TextView(getContext());
			mTextView.setText( "***连接失败,请检查网络或返回重试***" );
			RelativeLayout.LayoutParams TextViewLayout = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	        TextViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

	        layout.addView(mTextView, TextViewLayout );
	        layout.setBackgroundColor(0xFFFFFFFF);
	        
	        layout.addView(getBottomToolsBar());
	        setContentView(layout);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the spinner once the page reports it has finished loading.
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading (WebView view, String url) {

			String dir = "";
			
			if( url.startsWith(dir + "exchange") ) {
				if(url.length() > dir.length() + 11) {
					final String key = url.substring(dir.length() + 11);
					// Key "1" asks for confirmation and then runs exchange_zajindan; "Cancel"
					// simply closes the prompt.
					if("1".equals(key)){
						//处理业务逻辑
						final Dialog alertDialog = new AlertDialog.Builder(getContext())
						.setTitle("温馨提示")
						.setMessage("确认兑换奖品？")
						.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exchange_zajindan(key);
							}
						})
						.setNegativeButton("取消", null)
						.create();
						alertDialog.show();
					}else if("2".equals(key)){
						//处理业务逻辑
						final EditText edit = new EditText(getContext());
						// Key "2" asks for a code in an EditText and redeems it through
						// exchange_duihuan.
						final Dialog alertDialog = new AlertDialog.Builder(getContext())
						.setTitle("兑换码兑换")
						.setView(edit)
						.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Concatenating with "" turns the Editable into a String. The code
								// is not trimmed, so input made only of spaces passes the empty
								// check.
								String awardCode = ""+edit.getText();
								if(awardCode.equals("")){
									Toast.makeText(getContext(), "兑奖码不能为空", Toast.LENGTH_SHORT).show(); 
								}else{
									exchange_duihuan(awardCode);
								}
							}
						})
						.setNegativeButton("取消", null)
						.create();
						alertDialog.show();
					}else if("4".equals(key)){
						//处理业务逻辑
						final Dialog alertDialog = new AlertDialog.Builder(getContext())
						.setTitle("温馨提示")
						.setMessage("确认兑换奖品？")
						.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Key "4" confirms and then runs exchange_zhuanpan; other keys
								// such as "3" fall through without any action.
								exchange_zhuanpan(key);
							}
						})
						.setNegativeButton("取消", null)
						.create();
						alertDialog.show();
					}
					
				}
				
			} else {	
				// Every other URL is loaded into the same WebView, so navigation never leaves the
				// dialog for an external browser.
				view.loadUrl( url);
			}
		
			// Returning true tells the WebView that this client has handled the URL itself,
			// whether by loading it above or by consuming an exchange link.
			return true;
		}
	}
	
}
