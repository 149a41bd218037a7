/*
 * Login screen that chooses between a company and a personal account mode, fills in credentials
 * from the launching intent or from saved preferences, and hands them to a LoginPresenter. The
 * presenter answers through the ILoginView callbacks, which open a progress page, go to the main
 * page for the current mode, show a failure message or show an upgrade dialog. onCreate runs
 * getData before initView, so a login started by intent extras relies only on fields. The fields
 * username, password, isCompany, module, oId and oNum carry state from intent parsing through
 * login to the final navigation. A static instance lets other code reach loginFromPushEntity, and
 * firstStart changes how the first showChoiceBg call animates.
 */
package com.talletia.bee2c;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.UpgradeBiz;
import com.talletia.bee2c.forgetpass.ForgetPasswordActivity;
import com.talletia.bee2c.mvpview.ILoginView;
import com.talletia.bee2c.presenter.LoginPresenter;
import com.talletia.bee2c.presenter.impl.LoginPresenterImpl;
import com.talletia.bee2c.util.AppUtils;
import com.talletia.bee2c.util.FileUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.UpgradeTask;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ClearEditText;
import com.talletia.bee2c.view.MyViewGroup;
import com.talletia.etc.model.mobile.MobileLoginNewResult;
import com.talletia.etc.model.mobile.MobileUpgradeResult;
import com.talletia.etc.model.mobile.PushEntity;

import java.io.File;

public class Bee2cActivity extends Bee2cBaseActivity implements OnClickListener,ILoginView {

    private ImageView ivBg;
    private ImageView ivLogo;
    
    private Button btnCompany;
    private Button btnPersonal;
    private Button btnLogin;
    
    private ClearEditText etUserName;
    private ClearEditText etPassword;
    
    private CheckBox cbRemeberPassword;
    
    private TextView tvForgetPassword;
    
    private MyViewGroup myViewGroup;
    /**
     * Preference keys for remembered credentials: saveUserNameAndPass writes them,
     * getSavedUserNameAndPass reads them, and an empty string means nothing is remembered.
     */
    private static final String USER_NAME = "user.cName";
    private static final String PASSWORD = "password";
    /**
     * Path on external storage for the saved logo. isImageExists sets it, and the image listener
     * reads it; it stays empty when no logo URL was saved, and then nothing is written.
     */
    private String localPath = "";
    /**
     * True for company mode. getData reads it from the "iscompany" preference and forces it true
     * for push logins, the two mode buttons toggle it, and startMianLayoutActivity persists the
     * application-level copy.
     */
    private boolean isCompany =  true;
    private long time =  0 ; 
    /**
     * True only while initView runs, so the first showChoiceBg call can skip the slide in company
     * mode; onCreate clears it right after.
     */
    private boolean firstStart = true ;
    /**
     * Shared by getData, checkUserNameAndPass and login; getData leaves source and token non-null,
     * falling back to empty strings.
     */
    private String username,password,source ,token,module;
    /**
     * Order id from the intent, -1 when absent; together with non-blank module and oNum it
     * triggers the automatic order login and is forwarded to the company main page.
     */
    private Long oId;
    private String oNum;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no login screen is alive.
     */
    private static Bee2cActivity instance;
    private PushEntity pushEntity;
    public static String session = null ;
    public static String fromext = null ;
    /**
     * Version of the bundled train station database; copyDbData copies the file again whenever the
     * stored "train.db.version" is lower, so raising this number forces a refresh on the next
     * start.
     */
    private int trainDbVersion = 2; 
    private LoginPresenter presenter;
    /**
     * Keeps the order login in onWindowFocusChanged to a single run, even though focus can return
     * many times.
     */
    private boolean orderLoginStarted = false;
    
    /**
     * Returns the live login screen, or null after onDestroy.
     */
    public static Bee2cActivity getInstance(){
    	return instance;
    }
    
    public static boolean isExists() {
		return instance == null;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so getInstance already works while the rest of setup runs.
		instance = this;
		isAddListActivity =  false ;
		// Drops any login result held from an earlier session before a new login can start.
		MyApplication.loginNewResult = null  ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		//检测是否第一次启动app，是则跳转到引导页面
		boolean first = (Boolean) PreferenceUtil.get(this, "first",true);
		L.e("first start:"+first);
		if(first){
			L.e("startSplashActivity");
			startSplashActivity();
		}
		
		// getData may call login before initView has looked up any views; login itself reads only
		// fields and resources, which is why this order works.
		getData();
		//复制数据文件操作
		copyDbData();
		initView();
		
		initListener();
		
		// Cleared only after initView, because its showChoiceBg call is the one that must skip the
		// company-mode animation.
		firstStart =  false ; 
		
		//集成友盟统计
		UMGameAgent.setDebugMode(MyApplication.isDebugMode);
		UMGameAgent.init(this);
		
		// Uncaught exceptions are reported through the analytics agent, and its payloads are sent
		// encrypted.
		UMGameAgent.setCatchUncaughtExceptions(true);
		
		UMGameAgent.enableEncrypt(true);
		
		//友盟推送功能 
		PushAgent mPushAgent = PushAgent.getInstance(this);
		
		// Push notification resources are looked up in this package name, which differs from the
		// activity's own package.
		mPushAgent.setResourcePackageName("com.fenretec.android");
		
		mPushAgent.onAppStart();
		
		// mRegisterCallback logs the device token once registration completes.
		mPushAgent.enable(mRegisterCallback); 
		
        if(mPushAgent.isEnabled()) {
	        L.i("ss----getRegistrationId:" + UmengRegistrar.getRegistrationId(MyApplication.getInstance().getApplicationContext()));
        }
		L.i("ss----getRegistrationId:" + UmengRegistrar.getRegistrationId(MyApplication.getInstance().getApplicationContext()));
	
		
		// Finishes activities left from an earlier session through the shared ActivityManager,
		// then clears the cached configuration bean.
		ActivityManager.getManager().finishListActivity();
		ActivityManager.getManager().finishSingleTaskActivity();
		MyApplication.configsBean  = null ;
		
		L.i("cName:"+getClass().getName());
		
	}
	

	
	//复制数据库目录中的文件
	private void copyDbData(){
		//1.数据库文件不存在时从assets复制
		String strPath = getDatabasePath("bee2c.db").getParent()+"/";
		// bee2c.db is copied from assets only when missing; an existing copy is kept as it is.
		if(!FileUtils.checkFileExists(strPath+"bee2c.db")){
			L.e("数据库文件不存在！");
			//2.复制文件到指定目录
			FileUtils.createFileFromAssertPath(this, strPath+"bee2c.db", "bee2c.db");
		}
		//3.火车站数据库不存在或版本过旧时复制到指定目录
		if(!FileUtils.checkFileExists(strPath+"train_station_v3.db") || (int) PreferenceUtil.get(this, "train.db.version", 0) < trainDbVersion){
			FileUtils.createFileFromAssertPath(this, strPath+"train_station_v3.db", "train_station_v3.db");
			PreferenceUtil.put(this, "train.db.version", trainDbVersion);
		}
	}
    /**
     * 方法描述：onResume
     */
    protected void onResume() {
		// "front.login" tracks whether this screen is in the foreground: true here, false in
		// onPause.
		PreferenceUtil.put(this, "front.login", true);
    	super.onResume();
    }
    /**
     * 方法描述：onPause
     */
    protected void onPause() {
		PreferenceUtil.put(this, "front.login", false);
    	super.onPause();
    }
	
	private void startSplashActivity(){
		Intent intent = new Intent(this,SplashActivity.class);
		startActivity(intent);
		L.e("startSplashActivity===================");
	}
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so getInstance returns null once the screen is gone.
		instance = null ;
	}
	/**
	 * Called from outside through getInstance. A non-null push entity logs in with the remembered
	 * credentials, which are empty strings if none were saved; null only clears the stored entity.
	 */
	public void loginFromPushEntity(PushEntity pushEntity) {
		this.pushEntity  =  pushEntity ;
		if (pushEntity != null) {
			getSavedUserNameAndPass();
			login();
			L.i("push login.....");
		}
	}
	/**
	 * 方法描述：获取Intent数据
	 */
	private void getData(){
		Intent intent = getIntent();
		// Static, so other classes can still read it after this activity finishes.
		session = intent.getStringExtra("session");
		//获取用户名
		username = intent.getStringExtra("username");
		//获取密码
		password = intent.getStringExtra("password");
		//获取来源
		source = intent.getStringExtra("source");
		//获取token
		token = intent.getStringExtra("token");
		pushEntity = (PushEntity) intent.getSerializableExtra("push.entity");
		// source and token default to "" so the presenter never receives null for them.
		if(source == null){
		    source = "" ;
		}
		if(token == null){
		    token = "" ;
		}
		//读取上次是否以企业方式登录
		isCompany = (boolean) PreferenceUtil.get(this, "iscompany",true);
		if (pushEntity != null) {
			isCompany  = true ; 
		}
		
		// With no username, password, source, token or push entity, the form is only prefilled
		// from saved credentials; any one of them starts a login at once. For example, an intent
		// carrying only a token logs in with null username and password.
		if (StringU.isEmpty(username)&&
				StringU.isEmpty(password)&&
				StringU.isEmpty(source)&&
				StringU.isEmpty(token)&&
				NullU.isNull(pushEntity)) {
			getSavedUserNameAndPass();
		}else{
			// A push login replaces any intent credentials with the saved ones before logging in.
			if (pushEntity != null) {
				getSavedUserNameAndPass();
			}
			login();
		}
		// Order extras are read after the login decision; onWindowFocusChanged and
		// startMianLayoutActivity use them, the login above does not.
		module = intent.getStringExtra("module");
		oId = intent.getLongExtra("orderId", -1);
		oNum = intent.getStringExtra("orderNum");
	}
	
	/**
	 * 方法描述：初始化布局
	 */
	private void initView() {
		ivBg = (ImageView) findViewById(R.id.activity_login_layout_iv_bg);
		ivLogo = (ImageView) findViewById(R.id.activity_login_layout_iv_logo);
		btnCompany = (Button) findViewById(R.id.activity_login_layout_btn_company);
		btnPersonal = (Button) findViewById(R.id.activity_login_layout_btn_personal);
		btnLogin = (Button) findViewById(R.id.activity_login_layout_btn_login);
		etUserName = (ClearEditText) findViewById(R.id.activity_login_layout_et_username);
		etPassword = (ClearEditText) findViewById(R.id.activity_login_layout_et_password);
		cbRemeberPassword = (CheckBox) findViewById(R.id.activity_login_layout_cb_remeber_password);
		tvForgetPassword = (TextView) findViewById(R.id.activity_login_layout_tv_forget_password);
		myViewGroup = (MyViewGroup) findViewById(R.id.activity_login_layout_my_viewgroup);
		
		// The fields are filled here, before initListener attaches the watchers, so prefilling
		// does not trigger the watcher that clears the password.
		showLogo();
		//显示默认的登入数据
		showDefaultUserInfo();
		//显示公司或者个人的样式
		showChoiceBg();
		
		// Sets the initial button state by hand, because the watchers that normally update it are
		// not attached yet.
		enableOrUnableLoginButton();

	}
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//带有订单信息时自动登录
		if(hasFocus && !orderLoginStarted && !StringU.isBlank(module)&&!StringU.isBlank(oNum)&&-1 != oId  ){
			orderLoginStarted = true;
			//当前为个人版时切换到企业版
			if(!isCompany){
				// Order logins always use company mode; clicking the button also updates the
				// background and button styling.
				btnCompany.performClick();
			}
			//延迟登录
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					login();
				}
			}, 300);
			
		}
		
	}
	
	/**
	 * 方法描述：显示默认的用户信息
	 */
	private void showDefaultUserInfo(){
		
		// A password is filled only together with a username.
		if (!StringU.isEmpty(username)) {
			etUserName.setText(username);
			if(!StringU.isEmpty(password)){
				etPassword.setText(password);
			}
		}
	}
	/**
	 * 方法描述：初始化监听事件
	 */
	private void initListener() {

		btnCompany.setOnClickListener(this);
		btnPersonal.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		
		/**
		 * 方法描述：监听用户名的变化事件
		 */
		etUserName.addTextChangedListener(new TextWatcher() {
			

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Typing a username that differs from the known one clears the password; typing it
				// back restores the known password. For example, with a known "abc", typing "ab"
				// clears the field and returning to "abc" refills it.
				if (!s.toString().equals(username)) {
					etPassword.setText("");
				}else{
					etPassword.setText(password);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every username edit, including the password change made in
				// onTextChanged.
				enableOrUnableLoginButton();
			}
		});
		
		/**
		 * 方法描述：密码输入框监听事件
		 */
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				enableOrUnableLoginButton();
			}
		});
	}

	/**
	 * 方法描述：激活或者是禁用登录按钮
	 */
	private void enableOrUnableLoginButton() {
		// These locals shadow the fields; only the trimmed text in the two inputs decides the
		// button state.
		String username = etUserName.getText().toString().trim();
		String pass = etPassword.getText().toString().trim();
		if(NullU.isNull(username) || NullU.isNull(pass)){
			btnLogin.setEnabled(false);
		}else{
			btnLogin.setEnabled(true);
		}
	}

	/**
	 * 方法描述：显示登录页面logo图片
	 */
	private void showLogo() {
		// With the bundled logo configured, nothing is loaded or cached.
		if(MyApplication.useNativeLogoPic){
			ivLogo.setImageResource(R.drawable.loginlogo);
			return ;
		}
		
		// One drawable serves as the placeholder while loading, for an empty URI and on failure.
		int picId = Util.getDefaultLoginImageDrawablePath(this);
	
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(picId)  //设置图片在下载期间显示的图片
		.showImageForEmptyUri(picId)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(picId)     //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)        //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)          //设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) //设置图片以如何的编码方式显示
		.build();                   //创建配置过得DisplayImageOption对象         
		
		
		//读取保存的LOGO图片地址
		String url = (String)PreferenceUtil.get(this, "loginlogo", "");
		L.i("url:" + url);
		L.e("localpath:"+localPath);
		// isImageExists is called here to set localPath, so the listener can store the downloaded
		// logo; the image is still requested by its URL.
		if(NullU.isNotNull(url) && url.length() > 0){
			isImageExists(url);
			L.e("localpath:"+localPath);
		}else{
			L.e("loginCount:"+(int)PreferenceUtil.get(this, "loginCount", 0));
			//没有保存的地址时按登录次数选择默认图片
			if((int)PreferenceUtil.get(this, "loginCount", 0) < 1 ){
				url = "drawable://" + R.drawable.loading_img_default ;
			}else{
				url = "drawable://" + R.drawable.loginlogo ;
			}
		}
			
		L.i("-------------------------------------:"+url);
		ImageLoader.getInstance().
			displayImage(url, ivLogo,options,new AnimateFirstDisplayListener() );

	}
	/**
	 * 判断图片是否在本地存在
	 * @param url
	 * @return true 存在  false 不存在
	 */
	private boolean isImageExists(String url){
		localPath = url.replaceAll("\\/","");
		localPath = Environment.getExternalStorageDirectory()+File.separator+
				"bee2c"+File.separator+localPath+File.separator+"loginlogo.png";
		L.i(localPath);
		File file =  new File(localPath);
		//判断文件是否存在并且是否是个文件
		if(file.exists() && file.isFile()){
			return true ; 
		}else{
			return false ;
		}
		
	}
	/**
	 * 监听器回调事件
	 */
	@Override
	public void onClick(View v) {
	    //防止快速点击
        if(MyApplication.isFastClick()){
            return;
        }
		
		switch (v.getId()) {
		case R.id.activity_login_layout_btn_company:
			//当前显示不是企业背景 才会切换企业 
			if (!isCompany) {
				isCompany =  true ; 
				showChoiceBg();
			}
			break;
		case R.id.activity_login_layout_btn_personal:
			//当前显示是企业背景 才会切换个人 
			if (isCompany) {
				isCompany =  false ; 
				showChoiceBg();
			}
			break;
		case R.id.activity_login_layout_tv_forget_password:
			startForgetPassActivity();
			break;
		case R.id.activity_login_layout_btn_login:
			// checkUserNameAndPass also copies the typed values into the fields and saves them, so
			// login sends what was typed.
			if (checkUserNameAndPass()) {
				login();
			}
			break;

		default:
			break;
		}

	}
	/**
	 * 开启忘记密码页面
	 */
	private void startForgetPassActivity(){
		
		Intent intent = new Intent(this,ForgetPasswordActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 方法描述：登录处理
	 */
	public void login(){
		// Copies the mode to the application before the request; startMianLayoutActivity later
		// persists that copy.
		MyApplication.isCompany =  isCompany ;
		// Created once and reused for every later login.
		if(presenter == null){
			presenter = new LoginPresenterImpl(this);
		}
		
		// Sends the credentials, source, token, a login code from string resources and the
		// installed version code.
		presenter.login(username, password, source, getResources().getString(R.string.app_login_code), AppUtils.getApkVersionCode(this), token);
	}

	@Override
	public void success(Object ojb) {
		
	}


	@Override
	public void error(int code, String msg) {
		// Errors without a message show nothing.
		if(NullU.isNotNull(msg))
			showTaost(msg);
	}
	@Override
	public void successLogin(MobileLoginNewResult result) {
		//开启主页面
		startMianLayoutActivity();
	}
	@Override
	public void loginFail(MobileLoginNewResult result) {
		// Uses a fixed failure text when the result carries no message.
		showTaost(NullU.isNotNull(result.getMessage())?result.getMessage():"登录失败！");
	}
	@Override
	public void showProgress() {
		showLoginProgressPage();
	}
	@Override
	public void hideProgress() {
		finishLoginProgressPage();
	}
	
	@Override
	public void showForceUpgradeDialog(MobileLoginNewResult loginNewResult) {
        // Forced variant: the dialog offers only quitting or upgrading.
        showUpgradeNewDialog(loginNewResult.getUpgradeResult(), true);
	}
	
	private void showLoginProgressPage(){
		Intent intent = new Intent(Bee2cActivity.this,PageProgressActivity.class);
		// The progress page receives the current mode as an extra.
		intent.putExtra("iscompany", isCompany);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	private void finishLoginProgressPage(){
		//异步完成 等待progress page 出现 在进行进度条停止操作
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (PageProgressActivity.instance != null) {
					((PageProgressActivity)PageProgressActivity.instance).stop_progressbar();
				}
				
			}
		}, 300);
		
	}
	/**
	 * 方法描述：检查登入用户名和密码
	 * @return 返回检查结果 
	 */
	private boolean checkUserNameAndPass() {
		boolean result = false;
		
		// Overwrites the fields with the trimmed input; the password is read only when the
		// username is not empty.
		username = etUserName.getText().toString().trim();
		if (StringU.isEmpty(username)) {
			Tools.showInfo(this, "用户名未填写！");
		} else {
			
			password = etPassword.getText().toString().trim();
			if (StringU.isEmpty(password)) {
				Tools.showInfo(this, "密码未填写！");
			} else {
				//检查用户名和密码通过后保存用户名和密码 
				saveUserNameAndPass();
				result = true;
			}

		}

		return result;
	}

	/**
	 * 方法描述：检测是否需要保存密码 如果需要则保存到SharedPreference
	 */
	private void saveUserNameAndPass() {
		// An unchecked box stores empty strings, so the next plain start prefills nothing.
		if (cbRemeberPassword.isChecked()) {
			PreferenceUtil.put(this, USER_NAME, username);
			PreferenceUtil.put(this, PASSWORD, password);
		}else{
			PreferenceUtil.put(this, USER_NAME, "");
			PreferenceUtil.put(this, PASSWORD, "");
		}
	}
	
	/**
	 * 方法描述：获取保存在SharedPreference中需要记住的密码
	 */
	private void getSavedUserNameAndPass(){
		// Missing entries come back as "".
		username = (String) PreferenceUtil.get(this, USER_NAME,"");
		password = (String) PreferenceUtil.get(this, PASSWORD,"");
	}

	/**
	 * 方法描述：根据是企业还是个人显示对应的布局样式
	 */
	private void showChoiceBg() {
		AnimatorSet set = new AnimatorSet(); 
		ObjectAnimator scroll = null ;
		if (isCompany) {
			// Company slides scrollX from the screen width to 0, and personal from 0 to the screen
			// width; on a 1080-pixel-wide screen, personal mode ends at scrollX 1080.
			scroll = ObjectAnimator.ofInt(myViewGroup, "scrollX", new int[] { ScreenUtils.getScreenWidth(this),0 }); 
			
		}else{
			
			scroll = ObjectAnimator.ofInt(myViewGroup, "scrollX", new int[] { 0,ScreenUtils.getScreenWidth(this) }); 
		}
		
		set.playTogether(scroll);  
		set.setDuration(500); 
		
		// On the first call only personal mode animates; company mode needs scrollX 0, so its
		// slide is not played.
		if(firstStart){
			if(!isCompany){
				set.start();
			}
			
		}else{
			set.start();
		}
		
		Drawable dLeft = this.getResources().getDrawable(R.drawable.gou);
		dLeft.setBounds(0, 0, 24, 24);
		
		// The selected button gets the blue background and white text; the other becomes
		// transparent with the title colour.
		if (isCompany) {
			btnCompany.setBackgroundResource(R.drawable.rectangle_blue_bg);
			btnPersonal.setBackgroundColor(Color.TRANSPARENT);
			btnCompany.setTextColor(Color.WHITE);
			btnPersonal.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
		} else {
			btnPersonal.setBackgroundResource(R.drawable.rectangle_blue_bg);
			btnCompany.setBackgroundColor(Color.TRANSPARENT);
			btnPersonal.setTextColor(Color.WHITE);
			btnCompany.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
		}
		
	}
	
	
	/**
	 * 
	 * 类描述：
	 *        自定义的加载图片过程中显示的监听器
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Every successful load reaches here, including drawable fallbacks; the bitmap is
			// written only when localPath was set.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				L.e("localpath:"+localPath);
				//将图片保存到SDCARD
				if(NullU.isNotNull(localPath) && localPath.length() > 0 ){
					L.e("保存图片到SDCARD");
					Util.saveImage(loadedImage, localPath);
				}
			}
		}
	}
	
	/**
	 * 显示升级提示对话框
	 */
	private void showUpgradeNewDialog(final MobileUpgradeResult upgrade, final boolean forceUpgrade) {

		AlertDialog.Builder builder = new AlertDialog.Builder(Bee2cActivity.this);
		// A forced upgrade offers quitting instead of postponing, and setCancelable(false) keeps
		// the dialog from being dismissed without a choice.
		builder.setTitle(forceUpgrade ? "必须升级" :"可选择更新")
				.setMessage(upgrade.getUpgradeInfo())
				.setNegativeButton(forceUpgrade ? "退出应用" : "稍后升级", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (forceUpgrade) {
							// Quitting finishes all tracked activities, then this one, then ends
							// the process.
							ActivityManager.getManager().finishAllActivity();
							finishActivity();
							System.exit(0);
						} else {
							//设置无需启动升级操作
							MyApplication.updateDelayed  =  true ;
							startMianLayoutActivity();
						}

					}
				})
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty tip means the storage check passed; any other text is shown as
						// a toast and nothing is downloaded.
						String tip = AppUtils.sdcardSpaceCheck();
						if(tip.equals("")){
							//已下载则直接安装，否则开始下载
							if(UpgradeBiz.getInstance().downloaded(Bee2cActivity.this, null )){
								UpgradeBiz.getInstance().installApk(Bee2cActivity.this, null);
							}else{
								downLoadApk(upgrade);
							}
						
						}else{
							showTaost(tip);
						}
						
					}
				})
				.setCancelable(false)
				.create().show();
	}

	/**
	 * 开始下载文件
	 */
	private void downLoadApk(MobileUpgradeResult upgrade) {
	
		String fileUrl = upgrade.getApkUrl();
		long fileSize = upgrade.getApkSize();
		// 启动下载任务
		new UpgradeTask(fileUrl, fileSize, this).execute();
		startDownloadActivity();
	}
	
	private void startDownloadActivity(){
		Intent intent = new Intent(this,DownloadActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	/**
	 * @功能描述: [开启主页面]
	 *
	 */
	private void startMianLayoutActivity() {
		// Saves the mode so the next start opens in it.
		PreferenceUtil.put(this, "iscompany", MyApplication.isCompany);
		Intent intent = null ;
		if(isCompany){
			intent = new Intent(this,BusinessMainActivity.class);
			if (pushEntity != null) {
				intent.putExtra("push.entity", pushEntity);
			}
			// Order extras are forwarded only in company mode and under the same condition as the
			// automatic order login.
			if(!StringU.isBlank(module)&&!StringU.isBlank(oNum)&&-1 != oId  ){
				intent.putExtra("orderId", oId);
				intent.putExtra("orderNum", oNum);
			}
		}else{
			intent = new Intent(this,PersonalMainActivity.class);
		}
		
		//延迟启动下个页面并关闭当前页面
		startDelayActivity(intent, 300);
		
	}

	/**
	 * 进行延迟跳转到首页面 
	 * @param intent 意图 
	 * @param time 延迟时间
	 */
	private void startDelayActivity(final Intent intent ,int time){
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				//进行等待关闭进度条页面
				finishLoginProgressPage();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				finishActivity();
			}
		},time);
	}
	
	/**
	 * 友盟推送注册回调函数
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback(){

		@Override
		public void onRegistered(String registrationId) { 
		    // The token is read again from the registrar instead of using the callback argument.
		    String device_token = UmengRegistrar.getRegistrationId(Bee2cActivity.this);
		    L.i("device_token:"+device_token);
		}
	};
	
	 public void onBackPressed() {
		// Back is handed to the application's logout handling.
		MyApplication.getInstance().logOutWithBackPress(this);
	 };
	
}
