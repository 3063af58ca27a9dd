/*
 * Builds a consent dialog body entirely in code. It has a title, a scrolling notice whose two
 * bracketed phrases open web pages, two permission rows, and a row of decline and accept buttons.
 * The constructor derives a panel size in pixels (allW, allH) from the screen and orientation,
 * then create() sizes every child as a fraction of those values. Tapping a phrase loads a URL from
 * QGSdkUtils.getMetaData into the area the notice occupies, hides the notice and left button, and
 * relabels the right button; reLoad() switches back. The layout helpers take sizes either in dp or
 * in pixels, and dip2px passes MATCH_PARENT and WRAP_CONTENT through unchanged.
 */
package com.fenrotec.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrotec.QGConfig;
import com.fenrotec.utils.QGSdkUtils;

/**
 * The Context handed in must be an Activity, because the constructor and both link handlers cast
 * it to one.
 */
public class PrivaceDialogLayout extends LinearLayout {
	private Context context;
	public  TextView titleTextView;
	public  TextView hintTextView;

	public  Button leftButton;
	public  Button rightButton;

	public  LinearLayout contentLinearLayout;

	public  ScrollView scrollView;
	public  WebView    webView;
	/**
	 * Fixed ids assigned to the two buttons in create(), so a shared click listener can tell them
	 * apart with getId().
	 */
	public final static int  left_btn=10002;
	public final static int  right_btn=10003;

	public  LinearLayout permissionPhone;
	public  LinearLayout permissionRead;

	/**
	 * Panel size in pixels, written by the constructor and by getMyLayoutParams(); create() reads
	 * both when sizing children, so they must be set first.
	 */
	public int allW, allH;


	public PrivaceDialogLayout(Context context) {
		super(context);
		this.context=context;
		this.setOrientation(LinearLayout.VERTICAL);
		// Both arguments are negative constants, so dip2px leaves them unconverted inside
		// createLayoutParams.
		LayoutParams layoutParamsFather=createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParamsFather);
		this.setBackgroundDrawable(getMyBackground());
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int w=displayMetrics.widthPixels;
		int h=displayMetrics.heightPixels;
		// Only an explicit SCREEN_ORIENTATION_PORTRAIT request takes the portrait branch; every
		// other requested value is sized as landscape. Example: 1080x2340 portrait gives allW 972
		// and allH 1170; 2340x1080 landscape gives allW 1404 and allH 918.
		if(((Activity) context).getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			allW = (int)(w * 0.9);
			allH = (int)(h * 0.5);
		}else {
			allW = (int)(w * 0.6);
			allH = (int)(h * 0.85);
		}
		// Must run after allW and allH are assigned, since every fractional size in create() is
		// computed from them.
		create();
	}

	private void create(){
		titleTextView=new TextView(context);
		// Title height is 18% of allH, e.g. (int)(1170*0.18) = 210 px, plus a 10dp top margin.
		titleTextView.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT, (int)(allH*0.18), 0, 10, 0, 0));
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setText("用户协议和隐私政策");

		titleTextView.setTextColor(Color.parseColor("#303030"));
		titleTextView.setTextSize(22);
		titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		titleTextView.getPaint().setFakeBoldText(false);
		this.addView(titleTextView);

		// scrollBack holds both scrollView and webView at the same height (60% of allH, 702 px for
		// allH 1170). Only one of them is visible at a time; the link handlers and reLoad() swap
		// them.
		LinearLayout scrollBack = new LinearLayout(context);
		scrollBack.setOrientation(LinearLayout.VERTICAL);
		scrollBack.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT,(int)(allH*0.6)));
		this.addView(scrollBack);

		scrollView = new ScrollView(context);
		scrollView.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT,(int)(allH*0.6)));
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		scrollBack.addView(scrollView);

		contentLinearLayout=new LinearLayout(context);
		contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		contentLinearLayout.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(contentLinearLayout);

		webView = new WebView(context);
		webView.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT,(int)(allH*0.6),20,10,20,0));
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WebSettings webSettings = webView.getSettings();
		// The marker is appended with no separator, so it joins the last token of the stock user
		// agent.
		webSettings.setUserAgentString(webSettings.getUserAgentString()+"QuickSDKAndroid");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// Every navigation is loaded back into this same WebView, and returning true stops the
		// system from handling the URL, so linked pages stay inside the dialog.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("quickgame", "QG_Privace: ");
				view.loadUrl(url);
				return true;
			}
		});
		scrollBack.addView(webView);
		// Hidden until a link in the notice is tapped.
		webView.setVisibility(GONE);
		hintTextView = new TextView(context);
		hintTextView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, 10, 20, 0));

		// The spans below use fixed character offsets into this exact string, so any edit to the
		// text before or inside the bracketed phrases means recounting them.
		String hintText="   亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n\n权限使用目的说明";
		SpannableStringBuilder info = new SpannableStringBuilder(hintText);
		ClickableSpan userAgreementClick=new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// An empty meta-data value makes the tap do nothing; the notice stays shown and
				// the right button keeps its label.
				if (!QGSdkUtils.getMetaData(context, "QG_USER_URL").equals("")) {
					Log.d("quickgame", "QG_USER_URL: "+QGSdkUtils.getMetaData(context, "QG_USER_URL"));
					try{
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_USER_URL"));
								webView.setVisibility(VISIBLE);
								scrollView.setVisibility(GONE);
								leftButton.setVisibility(GONE);
							}
						});
					}catch (Exception ex){
						ex.printStackTrace();
						Log.e("quickgame", "ClickableSpan ex: ");
					}
					// This runs right after posting, not inside the Runnable. While the page is
					// shown, the right button acts as the way back, and reLoad() restores the "同意"
					// label.
					rightButton.setText("返回");
				}
			}
		};
		// Same flow as userAgreementClick, driven by QG_PRIVACY_URL.
		ClickableSpan privacyPolicyClick=new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (!QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL").equals("")) {
					Log.d("quickgame", "QG_PRIVACY_URL: "+QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL"));
					try{
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e("devlog", "1+"+QGConfig.getmPrivace_url()+"+1" );
								webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL"));
								webView.setVisibility(VISIBLE);
								scrollView.setVisibility(GONE);
								leftButton.setVisibility(GONE);
							}
						});
					}catch (Exception ex){
						ex.printStackTrace();
						Log.e("quickgame", "ClickableSpan2 ex: ");
					}
					rightButton.setText("返回");
				}
			}
		};
		// Counting from index 0, the leading three spaces fill 0–2. Range 43–49 then covers 【用户协议】
		// with both brackets (end exclusive), and 50–56 covers 【隐私政策】. The 和 at 49 stays unlinked.
		info.setSpan(userAgreementClick, 43, 49, 0);
		info.setSpan(privacyPolicyClick, 50, 56, 0);

		// Cancels the underline that a ClickableSpan draws by default, so the phrases are marked
		// only by the orange colour span.
		info.setSpan(new NoUnderlineSpan(), 43, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		info.setSpan(new NoUnderlineSpan(), 50, 56, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		info.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 43, 49, 0);
		info.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 50, 56, 0);
		// LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
		// phrases are not tappable.
		hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
		hintTextView.setTextColor(Color.parseColor("#000000"));
		hintTextView.setText(info);
		hintTextView.setTextSize(16);
		contentLinearLayout.addView(hintTextView);

		permissionPhone=new LinearLayout(context);
		permissionPhone.setOrientation(LinearLayout.HORIZONTAL);
		permissionPhone.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,20,10,20,0));
		ImageView phoneImageView=new ImageView(context);
		phoneImageView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The icon is looked up by name at runtime rather than through a generated R field, so the
		// drawable must exist under this name in the app's resources.
		phoneImageView.setImageResource(context.getResources().getIdentifier("permission_icon_phone", "drawable", context.getPackageName()));

		LinearLayout phoneTextLayout = new LinearLayout(context);
		phoneTextLayout.setOrientation(LinearLayout.VERTICAL);
		phoneTextLayout.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView deviceName=new TextView(context);
		deviceName.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,10,10,0,0));
		deviceName.setText("设备信息");
		deviceName.setTextSize(18);
		deviceName.setTextColor(Color.parseColor("#000000"));
		deviceName.getPaint().setFakeBoldText(true);

		TextView deviceInfo=new TextView(context);
		// Body line under the bold heading, offset 5dp below it and 10dp from the icon.
		deviceInfo.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,10,5,0,0));
		deviceInfo.setText("读取唯一设备标识符,保障账号使用安全");

		phoneTextLayout.addView(deviceName);
		phoneTextLayout.addView(deviceInfo);
		permissionPhone.addView(phoneImageView);
		permissionPhone.addView(phoneTextLayout);
		contentLinearLayout.addView(permissionPhone);

		// Same structure as permissionPhone (icon plus a two-line text column) with a 15dp top
		// margin instead of 10dp.
		permissionRead=new LinearLayout(context);
		permissionRead.setOrientation(LinearLayout.HORIZONTAL);
		permissionRead.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,20,15,20,0));
		ImageView readImageView=new ImageView(context);
		readImageView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		readImageView.setImageResource(context.getResources().getIdentifier("permission_icon_read", "drawable", context.getPackageName()));

		LinearLayout readTextLayout = new LinearLayout(context);
		readTextLayout.setOrientation(LinearLayout.VERTICAL);
		readTextLayout.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView readTextView=new TextView(context);
		readTextView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,10,10,0,0));
		readTextView.setText("存储空间");
		readTextView.setTextSize(18);
		readTextView.setTextColor(Color.parseColor("#000000"));
		readTextView.getPaint().setFakeBoldText(true);

		TextView readUseTextView=new TextView(context);
		readUseTextView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,10,5,0,0));
		readUseTextView.setText("实现应用程序相关文件的缓存与取用");

		readTextLayout.addView(readTextView);
		readTextLayout.addView(readUseTextView);

		permissionRead.addView(readImageView);
		permissionRead.addView(readTextLayout);
		contentLinearLayout.addView(permissionRead);

		leftButton=new Button(context);
		leftButton.setId(left_btn);
		// Width and height are raw pixels, e.g. (int)(972*0.35) = 340 by (int)(1170*0.11) = 128.
		// The 20dp right margin separates the two buttons.
		LinearLayout.LayoutParams buttonLayoutParams_left=createLayoutParamsWithPix((int)(allW*0.35),(int)(allH*0.11),0,0,20,0);
		// Equal weights split any leftover row width evenly between the two buttons on top of
		// their fixed widths.
		buttonLayoutParams_left.weight=1.0f;
		leftButton.setLayoutParams(buttonLayoutParams_left);
		leftButton.setPadding(0, 0, 0,0);
		leftButton.setText("不同意");
		leftButton.setTextColor(Color.parseColor("#cecfcf"));
		leftButton.setTextSize(14);
		leftButton.setBackgroundDrawable(getLeftBackground());
		rightButton=new Button(context);
		rightButton.setId(right_btn);
		LinearLayout.LayoutParams  buttonLayoutParams_right=createLayoutParamsWithPix((int)(allW*0.35),(int)(allH*0.11),2,0,0,0);
		buttonLayoutParams_right.weight=1.0f;
		rightButton.setLayoutParams(buttonLayoutParams_right);
		rightButton.setText("同意");
		rightButton.setPadding(0, 0, 0,0);
		rightButton.setTextColor(Color.parseColor("#FFFFFF"));
		rightButton.setTextSize(14);
		rightButton.setBackgroundDrawable(getRightBackground());

		LinearLayout buttonLayout=new LinearLayout(context);
		// Button row is 22% of allH (257 px for allH 1170). The buttons inside are half that
		// height and centred by the gravity set in the helper.
		buttonLayout.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT, (int)(allH*0.22),20,5,20,3));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.addView(leftButton);
		buttonLayout.addView(rightButton);
		this.addView(buttonLayout);
	}

	/**
	 * Replaces the default link drawing: it keeps the paint's link colour and turns underlining
	 * off for the ranges it covers.
	 */
	class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	//设置Title文字
	public void setTitle(String name){
		titleTextView.setText(name);
	}
	//设置Hint文字
	public void setHint(String content){
		// Passing a plain String replaces the spanned notice, so the two clickable phrases and
		// their colouring are lost.
		hintTextView.setText(content);
	}
	//设置左边按钮文字
	public void setLeftButton(String name){
		leftButton.setText(name);
	}
	//设置右边按钮文字
	public void setRightButton(String name){
		rightButton.setText(name);
	}

	public Button getLeftButton(){
		return leftButton;
	}
	public Button getRightButton(){
		return rightButton;
	}

	/**
	 * Reverses what the link handlers do: it shows the notice and left button again, hides the
	 * WebView and puts back the original right-button label. It also makes permissionPhone
	 * visible.
	 */
	public void reLoad(){
		leftButton.setVisibility(VISIBLE);
		permissionPhone.setVisibility(VISIBLE);
		scrollView.setVisibility(VISIBLE);
		webView.loadUrl("");
		webView.setVisibility(GONE);
		rightButton.setText("同意");
	}

	/**
	 * Recomputes allW/allH from the current configuration's orientation and returns that pixel
	 * size. Children already sized in create() keep their old pixel sizes.
	 */
	public LayoutParams getMyLayoutParams(){
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int w=displayMetrics.widthPixels;
		int h=displayMetrics.heightPixels;
		// Unlike the constructor, this checks the current configuration's orientation rather than
		// the Activity's requested orientation, with the same 0.9/0.5 and 0.6/0.85 factors.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			allW = (int)(w * 0.9);
			allH = (int)(h * 0.5);
		}else {
			allW = (int)(w * 0.6);
			allH = (int)(h * 0.85);
		}
		return createLayoutParamsWithPix(allW, allH);
	}

	/**
	 * Rounded 23dp shape. The state list holds a grey fill for the pressed state and a white fill
	 * with a 1-pixel grey border for the entry that matches when the button is not enabled.
	 */
	public Drawable getLeftBackground(){
		int radius=dip2px(23);
		int pressColor= Color.parseColor("#969696");
		int normalColor=Color.parseColor("#ffffff");
		GradientDrawable gradientDrawablePress = new GradientDrawable();
		gradientDrawablePress.setColor(pressColor);
		gradientDrawablePress.setCornerRadius(radius);
		GradientDrawable gradientDrawableNormal = new GradientDrawable();
		gradientDrawableNormal.setColor(normalColor);
		gradientDrawableNormal.setCornerRadius(radius);
		gradientDrawableNormal.setStroke(1,Color.parseColor("#969696"));
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
		stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableNormal);
		return stateListDrawable;
	}

	/**
	 * Same rounded shape as the left button, but both entries use the same orange, so pressing
	 * gives no colour change.
	 */
	public Drawable getRightBackground(){
		int radius=dip2px(23);
		int pressColor=Color.parseColor("#ff774e");
		int normalColor=Color.parseColor("#ff774e");
		GradientDrawable gradientDrawablePress = new GradientDrawable();
		gradientDrawablePress.setColor(pressColor);
		gradientDrawablePress.setCornerRadius(radius);
		GradientDrawable gradientDrawableNormal = new GradientDrawable();
		gradientDrawableNormal.setColor(normalColor);
		gradientDrawableNormal.setCornerRadius(radius);
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
		stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableNormal);
		return stateListDrawable;
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 23dp at density 2.0 gives (int)(46 + 0.5) = 46 and
	 * 0.6dp gives 1. Zero and negative inputs are returned as-is, which keeps MATCH_PARENT (-1)
	 * and WRAP_CONTENT (-2) intact.
	 */
	public int dip2px(float dpValue) {
		if (dpValue <= 0) {
			return (int) dpValue;
		} else {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}
	}


	public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		return createLayoutParams(width, height, 0, 0, 0, 0);
	}

	public LinearLayout.LayoutParams createLayoutParamsWithPix(int width, int height) {
		return createLayoutParamsWithPix(width, height, 0, 0, 0, 0);
	}

	/**
	 * Treats width, height and all four margins as dp. Negative size constants survive because
	 * dip2px returns them unchanged. Gravity is always centred.
	 */
	public LinearLayout.LayoutParams createLayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin,
			int bottomMargin) {

		LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(width), dip2px(height));
		layoutParams.setMargins(dip2px(leftMargin), dip2px(topMargin), dip2px(rightMargin), dip2px(bottomMargin));
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	/**
	 * Width and height are used as pixels unchanged, while the margins are still converted from
	 * dp. This is why the fractional allW and allH sizes go through this variant.
	 */
	public LinearLayout.LayoutParams createLayoutParamsWithPix(int width, int height, int leftMargin, int topMargin, int rightMargin,
			int bottomMargin) {

		LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		layoutParams.setMargins(dip2px(leftMargin), dip2px(topMargin), dip2px(rightMargin), dip2px(bottomMargin));
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	/**
	 * White fill, 5dp corner radius and a 0.6dp light-grey border; at density 2.0 the border
	 * rounds to 1 pixel.
	 */
	public Drawable getMyBackground(){
		int strokeWidth = dip2px(0.6f);
		int radius=dip2px(5);
		int bkColor=Color.parseColor("#D4D4D4");
		int inColor=Color.parseColor("#FFFFFF");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(inColor);
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setStroke(strokeWidth, bkColor);
		return gradientDrawable;
	}

}
