/*
 * Acts as the app-wide Application object: it holds the shared settings, favourites and ad state
 * that screens read and change, and offers helpers for files, network, ads, market links and the
 * clipboard. At startup, onCreate copies a bundled data file into app storage, loads fonts, builds
 * the MyDoushuxuezi instance, reads favourites and fetches a remote parameter file that can switch
 * ads off. Settings live in the "config" SharedPreferences: the Get... methods copy stored values
 * into the public fields, and the Save... methods write them back. Callers change the fields
 * directly and must call the matching Save method to persist them.
 */
package com.valtavo.doushuxuezi.System;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valtavo.doushuxuezi.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Global extends Application {
    /**
     * Set in onCreate before anything else, so getAppContext returns null until the Application
     * has been created.
     */
    private static Context context;	//定义全局的Context对象引用
	/**
	 * Filled in onCreate from MySystemUtil.getSystemVersionNo().
	 */
	public int SystemVerNo = 0;

	/**
	 * Starts at 1, but getURLVersionInfo may rewrite it from the remote "Ads" line; 2 there is
	 * turned into 1 or 0 after a version compare.
	 */
	public int ADFlag = 1;	//广告标志，1显示广告，其他不显示广告
    /**
     * Keeps this initializer only until GetSystemSettingData runs, which reads -1 when nothing is
     * stored.
     */
    public int ADPayFlag = 0;    //购买去广告标志
	/**
	 * ARGB ints with full alpha; the matching PyColor, HzColor and HzSelectColor fields start from
	 * these and fall back to them when no preference is stored.
	 */
	public int DefaultPyColor	= 0xff336699;
	public int DefaultHzColor	= 0xff333399;
	public int DefaultHzSelectColor	= 0xFFFF0000;

	/**
	 * Loaded from the pinyin.ttf asset in onCreate.
	 */
	public Typeface tf_py;

	/**
	 * Built in onCreate from the static context, so it exists only after the Application has
	 * started.
	 */
	public MyDoushuxuezi mydoushuxuezi;

	/**
	 * Filled by getURLVersionInfo from the remote "Version" line; null when the fetch fails or the
	 * line is absent.
	 */
	public String URLVersion = null;
	/**
	 * Filled by getURLVersionInfo from the remote "ApkName" line.
	 */
	public String URLApkName = null;

    /**
     * Persisted as "GXName"; GetSystemSettingData falls back to the str_main_play string resource
     * when nothing is stored.
     */
    public String strGXName;
    public final int DouShuXueZiNewFileNum = 6;

    //音乐播放部分
    public Intent MusicIntentOne = null;
    /**
     * Shared playback state for the music screens; these fields are not written to preferences
     * here.
     */
    public int MusicPlayMode = 0;
    public int MusicCurrPlayPosition = 0;   //当前播放位置
    /**
     * Holds up to five names; slots start as null.
     */
    public String[] MusicPlayNameOne = new String[5];

    /**
     * One typeface per asset gx0.ttf to gx3.ttf, loaded in onCreate, so the array length sets how
     * many assets are opened.
     */
    public Typeface[] tf_gx = new Typeface[4];

    /*
    * 系统设置部分
    *
    */
	public int FontMode = 0;
	public int FontSize = 1;	//字体大小
	/**
	 * Four parallel size tables, each with one entry per size level; a FontSize value outside 0 to
	 * 3 would be out of range for any of them.
	 */
	public float[] FontSizePx = {50, 64, 68, 76};
	public int[] FontSizePy	= {12, 14, 15, 16};
    public int[] FontSizePy1 = {8, 9, 11, 13};
    public int[] FontSizeHz	= {24,30,36,40};
	public int[] FontSizeHz1= {16,24,27,30};

	/**
	 * Working colours; SaveSystemSettingData stores them and GetSystemSettingData reads them back,
	 * falling back to the Default constants above.
	 */
	public int PyColor	= DefaultPyColor;
	public int HzColor	= DefaultHzColor;
	public int HzSelectColor	= DefaultHzSelectColor;
	/**
	 * Persisted as "PrivacyPolicy"; stays 0 until stored.
	 */
	public int PrivacyPolicyFlag     = 0;
	public int StrokesSpeed = 1;	//笔顺动画速度

    /**
     * The GX fields persist under keys that drop the leading i (for example "GXCurrKBNo"); -1 here
     * matches the stored default.
     */
    public int iGXCurrKBNo = -1;
    public int iGXShowInfoMode = 0;
    public int iGXPlayPosition = 0;
    public int iGXPlayMulu = 0;
    public int iGXMuluMode = 0;

	/**
	 * The favourites as one string of characters; it is read at startup and written back after
	 * every change.
	 */
	public String MyFavoritesString = "";	//收藏字序列
	/**
	 * These initializers differ from the defaults GetTingXieSettingData uses (0 and 1 instead of 1
	 * and 2), so values change once settings are loaded even if none were saved.
	 */
	public int TingXieOrderMode = 1;
	public int TingXieReadNum = 2; //读的次数
	public int TingXieTime = 10; //听写的时间

    /*
     * Application 类全局的一些操作
     *
     */
	@Override
	public void onCreate() {
		// Order matters here: the static context must be set before MyDoushuxuezi is built from
		// it, and favourites are read before anything can change them.
		super.onCreate();
		Global.context = this; //在此处获取Context引用

        //如果不存在,复制一个
        if(!CompareFileExist("dsxxz.bin","/data/data/com.valtavo.doushuxuezi/dsxxz.bin")){
            // Runs on first launch, and again whenever the stored copy's first four bytes no
            // longer match the asset, so a new asset replaces the old file.
            CopyFileToSD("dsxxz.bin","/data/data/com.valtavo.doushuxuezi/dsxxz.bin");
        }

		// The font assets are opened on every start; a missing asset would stop onCreate here.
		tf_py = Typeface.createFromAsset(this.getAssets(), "pinyin.ttf");
		for (int i = 0; i < tf_gx.length; i++)	//四种国学字体
			tf_gx[i] = Typeface.createFromAsset(this.getAssets(), "gx" + i + ".ttf");

		SystemVerNo = MySystemUtil.getSystemVersionNo();	// 获取系统版本号

		// The download library needs setup before DownloadUrlFile can use
		// FileDownloader.getImpl().
		FileDownloader.setup(this);

		mydoushuxuezi = new MyDoushuxuezi(context);
		GetFavoriteData();	//收藏字在第一次修改之前读入

		// Makes a blocking network fetch during startup; on failure the fields keep their defaults
		// and ADFlag stays 1.
		getURLVersionInfo();
	}

	public static final Context getAppContext() {
        return Global.context;
    }

    /**
     * Returns true only if the file exists and its first four bytes match the asset's; a missing
     * file or any read error gives false, which makes onCreate copy the asset again.
     */
    private boolean CompareFileExist(String AssetFileName, String SDFileName) {
        boolean flag = false;

        File file = new File(SDFileName);
        if(file.exists()){
            //正确做法应判断文件大小,查看是否一致
            //这里简化为判断前4个字节内容是否一致
            try{
                InputStream myInput = this.getAssets().open(AssetFileName);
                byte[] aa = new byte[4];
                myInput.read(aa);
                myInput.close();

                RandomAccessFile rf = new RandomAccessFile(SDFileName, "r");
                byte[] bb = new byte[4];
                rf.read(bb);
                rf.close();

                if((aa[0] == bb[0])&&(aa[1] == bb[1])&&(aa[2] == bb[2])&&(aa[3] == bb[3]))
                    flag = true;
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Copies the asset in 1024-byte chunks until read reports no more data. An IOException
     * part-way through is only printed, which can leave a partial file behind.
     */
    private void CopyFileToSD(String AssetFileName, String SDFileName) {
        try{
            OutputStream myOutput = new FileOutputStream(SDFileName);
            InputStream myInput = this.getAssets().open(AssetFileName);

            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while(length > 0){
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
            myInput.close();
            myOutput.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

	/*
	 * 用于获取软件的版本号
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * Returns the manifest versionCode, or 0 if the lookup fails.
     */
    public int getVersionCode(){
        try{
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

	/*
	 * 网络连接读取信息
	 */
	public void getURLVersionInfo(){
		// Each pass calls RealUrlLineContent with the next line index, so the remote file is
		// fetched again for every line. The loop stops when a line is null (read failure or end of
		// file) or equals "END".
		String ParamLineStr;
		int ICount = 0;

		do { // 读现有系统参数版本
			ParamLineStr = RealUrlLineContent("http://update.example/uploads/MyAndroidApp/DouShuXueZi/version.txt", ICount);

			if ((ParamLineStr != null)
					&& (!ParamLineStr.equals("END"))) {
				// 如果存在,读系统参数版本；没有"="的行不是参数
				int Position = ParamLineStr.indexOf("=");
				// A line without "=" gives an empty key, matches nothing and is skipped, but
				// ICount still advances past it.
				String ParamItemStr = Position < 0 ? "" : ParamLineStr.substring(0,
						Position);
				if (ParamItemStr.equals("Version")){
					// 软件版本
					URLVersion = ParamLineStr.substring(Position + 1,
							ParamLineStr.length());
				}else if (ParamItemStr.equals("Ads")){
                    //广告标志
                    String AdsStr = ParamLineStr.substring(Position + 1, ParamLineStr.length());
                    try {
                        ADFlag = Integer.parseInt(AdsStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();	//不是数字时广告标志不变
                    }
                    // For 2, the decision depends on the local version: with remote lines
                    // "Version=1.2" then "Ads=2" and local versionName "1.2", ADFlag ends at 0;
                    // with local "1.1" it ends at 1. The Version line must come before the Ads
                    // line, or URLVersion is still null here and ADFlag stays 1.
                    if(ADFlag == 2){
                        ADFlag = 1;
                        //获取本机版本
                        String LocalVersionStr = getVersion();
                        if((URLVersion != null)&&(LocalVersionStr != null)){
                            //比较版本号
                            if(LocalVersionStr.equals(URLVersion)){
                                ADFlag = 0;	//最新版本时，广告标志为零
                            }
                        }
                    }
                }else if (ParamItemStr.equals("ApkName")){
                    //新apk文件名
                    URLApkName = ParamLineStr.substring(Position + 1,
                            ParamLineStr.length());
                }
				ICount += 1;
			}
		} while ((ParamLineStr != null)
				&& (!ParamLineStr.equals("END")));
	}

	/**
	 * 从SharedPreference读取系统设置数据到全局变量
	 */
	public void GetSystemSettingData(){
		// Each key falls back to its second argument when it has never been saved, so a fresh
		// install gets these defaults.
		SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);

        PrivacyPolicyFlag = pref.getInt("PrivacyPolicy", 0);
        FontMode = pref.getInt("FontMode", 1);
        FontSize = pref.getInt("FontSize", 1);
        PyColor = pref.getInt("PyColor", DefaultPyColor);
        HzColor = pref.getInt("HzColor", DefaultHzColor);
        HzSelectColor = pref.getInt("HzSelectColor", DefaultHzSelectColor);

        StrokesSpeed = pref.getInt("StrokesSpeed", 1);
        ADPayFlag = pref.getInt("ADPayFlag", -1);

        //国学设置
        iGXCurrKBNo = pref.getInt("GXCurrKBNo", -1);
        iGXShowInfoMode = pref.getInt("GXShowInfoMode", 0);
        iGXPlayPosition = pref.getInt("GXPlayPosition", 0);
        iGXPlayMulu = pref.getInt("GXPlayMulu", 0);
        iGXMuluMode = pref.getInt("GXMuluMode", 0);

        strGXName = pref.getString("GXName", getString(R.string.str_main_play));
	}

	/**
	 * 保存系统设置
	 */
	public void SaveSystemSettingData(){
		// Writes every setting field at once, so unsaved changes made elsewhere to these fields
		// are stored too.
		SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();

        editor.putInt("PrivacyPolicy", PrivacyPolicyFlag);
		editor.putInt("FontMode", FontMode);
        editor.putInt("FontSize", FontSize);
		editor.putInt("PyColor", PyColor);
		editor.putInt("HzColor", HzColor);
		editor.putInt("HzSelectColor", HzSelectColor);
		editor.putInt("StrokesSpeed", StrokesSpeed);
        editor.putInt("ADPayFlag", ADPayFlag);

        //保存国学设置
        editor.putInt("GXCurrKBNo", iGXCurrKBNo);
        editor.putInt("GXShowInfoMode", iGXShowInfoMode);
        editor.putInt("GXPlayPosition", iGXPlayPosition);
        editor.putInt("GXPlayMulu", iGXPlayMulu);
        editor.putInt("GXMuluMode", iGXMuluMode);

        editor.putString("GXName", strGXName);

		// commit writes synchronously, so the values are on disk before the broadcast below tells
		// listeners to reload them.
		editor.commit();

		//发送广播
		Intent intent = new Intent();
		intent.putExtra("setting",1);
		intent.setAction("com.valtavo.doushuxuezi.global");
		Global.this.sendBroadcast(intent);
	}

    /**
     * 查找收藏字
     * @param Hz
     * @return 返回查找到的位置
     */
	public int FavoriteSearchHz(String Hz){
		// Returns the index of the first match, or -1 when the character is not a favourite.
		return MyFavoritesString.indexOf(Hz);
	}
	/**
	 * 添加收藏字
	 * @param Hz
     * @return 返回1
	 */
	public int FavoriteAddHz(String Hz){
        // No duplicate check is made, so adding a character twice stores it twice.
        MyFavoritesString += Hz;

        SaveFavoriteData();	//保存到SharedPreference

        return 1;
	}
	/**
	 * 删除指定收藏字
	 * @param Hz
     * @return 返回1
	 */
	public int FavoriteDeleteHz(String Hz){
		// Removes only the first occurrence, and only one character starting at it; the string is
		// saved even when nothing matched.
		int position = MyFavoritesString.indexOf(Hz);
		if(position != -1){
			MyFavoritesString = MyFavoritesString.substring(0, position) + MyFavoritesString.substring(position+1);
		}

        SaveFavoriteData();	//保存到SharedPreference
		
		return 1;
	}
	/**
	 * 删除所有收藏的字
     * @return 返回1
	 */
	public int FavoriteDeleteAllHz(){
		// Clears both the field and, through SaveFavoriteData, the stored value.
		MyFavoritesString = "";

        //保存到SharedPreference
        SaveFavoriteData();

		return 1;
	}
    /**
     * 从SharedPreference读取收藏字序列到全局变量
     */
	public void GetFavoriteData(){
        SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);

        // Reads the "Favorites" key from the same "config" file that holds the settings.
        MyFavoritesString = pref.getString("Favorites", "");
	}

	/**
	 * 保存Favorite序列到SharedPreference
	 */
	public void SaveFavoriteData(){
		SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();

		editor.putString("Favorites", MyFavoritesString);

		editor.commit();
	}

    /**
     * 从SharedPreference读取听写设置数据到全局变量
     */
    public void GetTingXieSettingData(){
        // Reads dictation settings with defaults of order mode 0, one reading and 10 for the time.
        SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);

        TingXieOrderMode = pref.getInt("TingXieOrderMode", 0);
        TingXieReadNum = pref.getInt("TingXieReadNum", 1);
        TingXieTime = pref.getInt("TingXieTime", 10);
    }

    /**
     * 保存听写设置数据到SharedPreference
     */
    public void SaveTingXieSettingData(){
        // Uses the same keys that GetTingXieSettingData reads; commit writes synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();

        editor.putInt("TingXieOrderMode", TingXieOrderMode);
        editor.putInt("TingXieReadNum", TingXieReadNum);
        editor.putInt("TingXieTime", TingXieTime);

        editor.commit();
    }

	//在线广告部分
	/**
	 * 腾讯广告UnifiedBannerView
	 */

	public void Tencent_ShowBanner2AD(Activity activity, ViewGroup myBannerView, UnifiedBannerView bv, int closemode){
        // Only ADFlag 1 shows the banner; any other value hides the container, and closemode
        // decides whether it keeps its space (INVISIBLE) or collapses (GONE).
        if(ADFlag == 1){
			myBannerView.setVisibility(View.VISIBLE);
			if (bv == null) {
				if (bv != null) {
					bv.destroy();
				}
				// The listener hides the container when no ad is available or the banner is
				// closed, using the same closemode rule as the branch below.
				bv = new UnifiedBannerView(activity, "YOUR_BANNER_POS_ID",
						new UnifiedBannerADListener() {
							@Override
							public void onNoAD(AdError adError) {
								if(closemode == 1)	//1为隐藏,其他为隐藏+消失
									myBannerView.setVisibility(View.INVISIBLE);
								else
									myBannerView.setVisibility(View.GONE);
							}

							@Override
							public void onADReceive() {
							}

							@Override
							public void onADExposure() {
							}

							@Override
							public void onADClosed() {
								// banner关闭的回调
								if(closemode == 1)	//1为隐藏,其他为隐藏+消失
									myBannerView.setVisibility(View.INVISIBLE);
								else
									myBannerView.setVisibility(View.GONE);
							}

							@Override
							public void onADLeftApplication() {
							}

							@Override
							public void onADClicked() {
							}
						});
			}

			// The banner is added as a child on every call in which ads are on, so the caller
			// controls how many banners the container holds.
			myBannerView.addView(bv, getUnifiedBannerLayoutParams(activity));
			bv.loadAD();
		}else{
			if(closemode == 1)	//1为隐藏,其他为隐藏+消失
				myBannerView.setVisibility(View.INVISIBLE);
			else
				myBannerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Sizes the banner to the full screen width with a 6.4:1 ratio, for example 1080 px wide gives
	 * Math.round(1080 / 6.4) = 169 px high.
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x,
				Math.round(screenSize.x / 6.4f));
	}

	/**
	 * Asks for a full-width ad whose height the SDK chooses.
	 */
	public ADSize getMyADSize(){
		ADSize adadSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
		return adadSize;
	}

	public void Tencent_ShowNativeAD(ViewGroup myBanner, NativeExpressAD nadad, NativeExpressADView bv, int adType) {

        String TENCENT_MY_NADAD_ID;

        // adType 1 and 2 pick their own placement IDs; any other value uses the default ID.
        switch (adType){
            case 1:
                TENCENT_MY_NADAD_ID = "YOUR_NATIVE_POS_ID_1";
                break;
            case 2:
                TENCENT_MY_NADAD_ID = "YOUR_NATIVE_POS_ID_2";
                break;
            default:
                TENCENT_MY_NADAD_ID = "YOUR_NATIVE_POS_ID_DEFAULT";
                break;
        }

        // A one-element array lets the anonymous listener replace the current ad view, which a
        // captured local variable could not do.
        final NativeExpressADView[] bvView = new NativeExpressADView[1];
        bvView[0] = bv;

        if(ADFlag == 1){
			myBanner.setVisibility(View.VISIBLE);

			nadad = new NativeExpressAD(this, getMyADSize(), TENCENT_MY_NADAD_ID,
					new NativeExpressAD.NativeExpressADListener() {
						@Override
						public void onADLoaded(List<NativeExpressADView> adList) {
                            // The previous ad view is destroyed before the new one takes its
                            // place, so one loaded view is kept at a time.
                            if(bvView[0] != null)
                                bvView[0].destroy();

                            bvView[0] = adList.get(0);
							bvView[0].render();

							// Clears the container so that only the newly loaded ad view is shown.
							if (myBanner.getChildCount() > 0) {
								myBanner.removeAllViews();
							}
							myBanner.addView(bvView[0]);
						}

						@Override
						public void onRenderSuccess(NativeExpressADView adView) {
						}

						@Override
						public void onADExposure(NativeExpressADView adView) {
						}

						@Override
						public void onADClicked(NativeExpressADView adView) {
						}

						@Override
						public void onADClosed(NativeExpressADView adView) {
							// Both a closed ad and a missing ad collapse the container with GONE.
							myBanner.setVisibility(View.GONE);
						}

						@Override
						public void onADLeftApplication(NativeExpressADView adView) {
						}

						@Override
						public void onRenderFail(NativeExpressADView adView) {
						}

						@Override
						public void onNoAD(AdError adError) {
							myBanner.setVisibility(View.GONE);
						}
					});
			// Requests one ad, matching the use of adList.get(0) in onADLoaded.
			nadad.loadAD(1); // 加载1条广告

		}else{
			myBanner.setVisibility(View.GONE);
		}
	}

    /**
     * 查找文件是否存在
     * @param fileName
     * @return
     */
    public boolean fileIsExists(String fileName){
        // True for any existing path, file or directory.
        File f = new File(fileName);
        if (!f.exists()) {
            return false;
        }
        return true;
    }

    /**
     * 创建文件夹
     * @param fileName
     * @return
     */
    public boolean fileMkDir(String fileName){
        // Returns true only when the path did not exist and mkdirs was attempted; the mkdirs
        // result is not checked, and an existing path returns false.
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * 删除单个文件
     * @param fileName 删除的文件名
     * @return 如果删除成功，则返回true，否则返回false
     */
    @Override
    public boolean deleteFile(String fileName) {
        // Overrides Context.deleteFile and takes a full path, not a name in the app's private
        // files directory; directories and missing paths return false.
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;
        // The separator added above does not change which directory File resolves to.
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Deletes depth-first through files and subdirectories, stopping at the first failure,
        // which can leave part of the tree deleted.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件或文件夹
     * @param path
     * @return
     */
    public boolean DeleteFolder(String path) {
        // Returns false for a missing path; otherwise it sends files to deleteFile and directories
        // to the recursive deleteDirectory.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectory(path);
            }
        }
    }

    /**
     * Broadcasts the given mode as the "mode" extra under a fixed action string, for any receiver
     * registered for that action.
     */
    public void myDBSendBroadcast(int mode){
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.setAction("com.alvonex.pinyinlearn.db");
        this.sendBroadcast(intent);
    }

    /**
     * 获取包名
     * @return
     */
    public String GetPackageName(){
        // Returns this app's package name; if the lookup fails it returns a fixed fallback string.
        String PackageNameSt;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            PackageNameSt = packageInfo.packageName;
            return PackageNameSt;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PackageNameSt = "com.haowenkeji.englishalphabet";
            return PackageNameSt;
        }
    }

    /**
     * 跳转到应用市场
     * @param packageName
     */
    public void StartAppMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StartOtherApp(this, intent);
    }

    /**
     * 交给其他应用打开；没有可以打开的应用时提示
     * @param context
     * @param intent
     */
    public void StartOtherApp(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.str_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到应用市场
     * @param mode
     */
    public void GotoMarket(int mode) {
        // Opens the market page for this app's own package.
        String PackageName = GetPackageName();

        StartAppMarket(PackageName);
    }

    /**
     * 检测某包名对应的应用是否安装
     * @param packageName
     * @return
     */
    public boolean checkAppInstalled(String packageName) {
        // Null or empty names return false before the installed-package list is fetched.
        if (packageName == null || "".equals(packageName))
            return false;
        // Scans every installed package in order and returns on the first exact name match.
        List<PackageInfo> pinfo = this.getPackageManager().getInstalledPackages(0);
        for ( int i = 0; i < pinfo.size(); i++ )
        {
            String pn = pinfo.get(i).packageName;
            if (packageName.equals(pn))
                return true;
        }
        return false;
    }

    /**
     * 判断服务是否开启
     * @return
     */
    public boolean isServiceRunning(Context ctx, String className) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
        // Checks at most 200 running services, comparing each full class name for equality.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                return true;
            }
        }
        return false;
    }

    public boolean isNetworkAvailable(Context context){
        // 获得网络连接服务
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity == null){
            return false;
        }else{
            // 判断当前网络是否已经连接
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if(infos!=null && infos.length>0){
                for (int i=0;i<infos.length;i++){
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回网络图片的bitmap
     * @param url
     * @return
     */
    public Bitmap GetUrlImageBitmap(String url){
        // Returns null when the request throws an IOException or when the bytes cannot be decoded
        // into a bitmap.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 播放指定URL的音频文件
     * @param url
     */
    public void PlayUrlVoice(String url){
        // prepare blocks the calling thread until enough of the URL has loaded to start playback.
        MediaPlayer mediaPlayer= new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置媒体流类型
        // The player is released when the clip ends or fails.
        mediaPlayer.setOnCompletionListener(mp -> mp.release());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // The player is released here too, since a failed setDataSource or prepare never
            // reaches the listeners above.
            mediaPlayer.release();
        }
    }

    /**
     * 获取指定URL的文件大小
     * @param uri
     * @return
     */
    public int GetUrlFileSize(String uri) {
        // Returns the Content-Length header value (-1 when the server sends none) or 0 if the
        // connection throws; both timeouts are 30 seconds.
        try {
            URL url = new URL(uri);
            HttpURLConnection conn = null;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.connect();
            return conn.getContentLength();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 下载指定URL的文件到指定目录
     * @param url
     * @param path
     */
    public void DownloadUrlFile(String url, String path) {
        // setForceReDownload(true) downloads again even if the file already exists at the path;
        // the listener callbacks are empty, so callers get no notice of completion or errors.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 获取指定文件的指定行的内容
     * @param fileName
     * @param lineIndex
     * @return
     */
    public String RealLocalLineContent(String fileName, int lineIndex){
        // Returns the line at zero-based lineIndex, so 2 gives the third line; null comes back for
        // a directory, a file with fewer lines, or a read error.
        String content = null;
        File file = new File(fileName);

        if (!file.isDirectory()) {
            try {
                InputStream instream = new FileInputStream(file);

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader bufreader = new BufferedReader(inputreader);

                int ICount = 0;
                // readLine returns null past the last line, so content is null when lineIndex is
                // beyond the end.
                while ((content = bufreader.readLine()) != null) {
                    if(lineIndex == ICount)
                        break;
                    ICount++;
                }

                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * 获得指定网页的指定行的内容
     * @param content
     * @param currtnumber
     * @return
     */
    public String RealUrlLineContent(String content, int currtnumber) {

        // The content parameter is the URL to read; the result is the line at zero-based index
        // currtnumber, or null on any failure.
        String linestr = null;

        // Sets the thread's policy to log disk and network access rather than stop it, so this
        // method can run on whichever thread calls it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        try {
            URL url2 = new URL(content);
            HttpURLConnection urlConnection = (HttpURLConnection) url2
                    .openConnection();

            // Two-second limits keep a slow server from holding the caller for long, which matters
            // because getURLVersionInfo runs during onCreate.
            urlConnection.setConnectTimeout(2000);
            urlConnection.setReadTimeout(2000);

            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int ResponseCode = urlConnection.getResponseCode();

            // Any status other than 200 leaves linestr null, which ends the getURLVersionInfo
            // loop.
            if (ResponseCode == 200) {
                InputStream inStream = urlConnection.getInputStream();

                InputStreamReader inputreader = new InputStreamReader(inStream);
                BufferedReader buffreader = new BufferedReader(inputreader);

                int ICount = 0;
                while ((linestr = buffreader.readLine()) != null) {
                    if (ICount == currtnumber) {
                        break;
                    }
                    ICount = ICount + 1;
                }

                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return linestr;
    }

    /**
     * Replaces the clipboard's current content with plain text under the label "Label".
     */
    public static void copyTextToSystem(Context mContext, String text){
        ClipboardManager clipboardManager =
                (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String getSystemCopyText(Context mContext){
        ClipboardManager clipboardManager =
                (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // The copied text; an empty clipboard gives "".
        String text = clipData == null ? "" : clipData.getItemAt(0).coerceToText(mContext).toString();
        return  text;
    }

    /**
     * 长时间显示提示信息
     *
     * @param text 信息内容
     */
    public static final void showToast(final Context mContext, final String text) {
        // Uses LENGTH_LONG; any Context can be passed, including the one from getAppContext.
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

}
