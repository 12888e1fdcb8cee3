/*
 * Settings and tools menu. onCreate copies the three colours from Global into working fields,
 * wires every row to the single myClickListener, and fills the summary labels through
 * SetFontTextView. The listener dispatches on view id. Tool and game rows start their activities.
 * The font-mode, font-size and stroke-speed rows open dialogs that write the choice to Global and
 * save it. The font-colour row opens a dialog whose swatches launch ColorPickerDialog. Colour
 * edits stay in the working fields until that dialog's confirm or default button writes them to
 * Global. The version label and the check-update row both depend on comparing the installed
 * version with global.URLVersion.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.doushuxuezi.ChineseLearn.ChineseLearn100DyzMainActivity;
import com.valtavo.doushuxuezi.ChineseLearn.ChineseLearnMYMainActivity;
import com.valtavo.doushuxuezi.ChineseLearn.ChineseLearnNJJZWMainActivity;
import com.valtavo.doushuxuezi.ChineseLearn.ChineseLearnQMZCZMainActivity;
import com.valtavo.doushuxuezi.ChineseLearn.ChinesePoetrySCMJMainActivity;
import com.valtavo.doushuxuezi.ChineseLearn.HzToPyActivity;
import com.valtavo.doushuxuezi.ChineseLearn.PinYinLearnLiteMainActivity;
import com.valtavo.doushuxuezi.Dictionary.DictMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.ColorPickerDialog;
import com.valtavo.doushuxuezi.System.Global;

public class MoreActivity extends Activity {

    ImageView kjEsc;
    RelativeLayout rlFontMode, rlFontSize, rlFontColor, rlStrokesSpeed, rlCommentApp, rlShareApp, rlAbout, rlReward;
    RelativeLayout rlHzToPy, rlPYLearn, rl100Dyz, rlChineseDictionary, rlChinesePoetrySCMJ;
    RelativeLayout rlChineseLearnMY, rlChineseLearnNJJZW, rlChineseLearnQMZCZ;
    RelativeLayout rlMember, rlChildReport;
    RelativeLayout rlCheckVersionUpdate;
    TextView tvFontMode, tvFontSize, tvStrokesSpeed, tvVersionUpdate;
    /**
     * These swatch views belong to the font-colour dialog, not to the activity layout. They stay
     * null until that dialog is first opened, so SetFontTextView(2) may only run after that.
     */
    ImageView ivPy, ivHz, ivHzSelect;
    Global global;
    AlertDialog.Builder FontModeBuilder, FontColorBuilder;
    /**
     * FontModeDialog is kept in a field so that a click on a font sample, handled by the same
     * listener, can dismiss it.
     */
    Dialog FontModeDialog, FontColorDialog;
    /**
     * Working copies of the three colours. The colour picker edits only these, and they reach
     * Global only through the confirm or default button of the font-colour dialog.
     */
    int PyColor, HzColor, HzSelectColor;
    /**
     * Stays true unless the installed version string equals global.URLVersion. When it is false, a
     * click on the check-update row does nothing.
     */
    Boolean CheckVersionUpdate = true;

    /**
     * One listener serves both the activity's rows and the views inside the dialogs it inflates
     * (font samples and colour swatches). For that reason every branch is keyed on the clicked
     * view's id.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currID;

            currID = v.getId();
            if (currID == R.id.settings_rl_child_report) {
                Uri uri = Uri.parse(getString(R.string.str_www_child_reporto));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (currID == R.id.settings_rl_about) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, AboutActivity.class);
                startActivity(intent);
            } else if ((currID == R.id.settings_rl_reward) || (currID == R.id.settings_rl_member)) {

            } else if (currID == R.id.settings_rl_comment_app) {
                // The comment and share rows call the same Global method, told apart only by the
                // argument 1 or 2.
                global.GotoMarket(1);
            } else if (currID == R.id.settings_rl_share_app) {
                global.GotoMarket(2);
            } else if (currID == R.id.settings_rl_check_update) {
                // Argument 0 is used only while CheckVersionUpdate is true, meaning the versions
                // were not found equal in onCreate.
                if (CheckVersionUpdate)
                    global.GotoMarket(0);
            } else if (currID == R.id.settings_rl_fontmode) {
                // Builds four samples, in the order of global.tf_gx indices 0 to 3, and draws the
                // current FontMode in red. Each sample reuses myClickListener, so a tap lands in
                // the next branch.
                LinearLayout linearlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_select_font, null);
                TextView tv;
                tv = linearlayout.findViewById(R.id.setting_tv_font1);
                tv.setTypeface(global.tf_gx[0]);
                if (global.FontMode == 0)
                    tv.setTextColor(Color.RED);
                tv.setOnClickListener(myClickListener);
                tv = linearlayout.findViewById(R.id.setting_tv_font2);
                tv.setTypeface(global.tf_gx[1]);
                if (global.FontMode == 1)
                    tv.setTextColor(Color.RED);
                tv.setOnClickListener(myClickListener);
                tv = linearlayout.findViewById(R.id.setting_tv_font3);
                tv.setTypeface(global.tf_gx[2]);
                if (global.FontMode == 2)
                    tv.setTextColor(Color.RED);
                tv.setOnClickListener(myClickListener);
                tv = linearlayout.findViewById(R.id.setting_tv_font4);
                tv.setTypeface(global.tf_gx[3]);
                if (global.FontMode == 3)
                    tv.setTextColor(Color.RED);
                tv.setOnClickListener(myClickListener);
                FontModeBuilder = new AlertDialog.Builder(MoreActivity.this, 3);
                FontModeBuilder.setTitle(R.string.str_fontmode_setting);
                FontModeBuilder.setIcon(R.drawable.setting_font);
                FontModeBuilder.setView(linearlayout);
                FontModeBuilder.setNegativeButton(R.string.str_cancel, null);
                FontModeDialog = FontModeBuilder.show();
            } else if ((currID == R.id.setting_tv_font1) || (currID == R.id.setting_tv_font2) ||
                    (currID == R.id.setting_tv_font3) || (currID == R.id.setting_tv_font4)) {
                // Maps the tapped sample back to its index: font1 gives 0 (the starting value),
                // font2 gives 1, font3 gives 2 and font4 gives 3. Picking the font already in use
                // skips the label refresh and the save, but still closes the dialog.
                int FontMode = 0;
                if (currID == R.id.setting_tv_font2)
                    FontMode = 1;
                else if (currID == R.id.setting_tv_font3)
                    FontMode = 2;
                else if (currID == R.id.setting_tv_font4)
                    FontMode = 3;
                if (FontMode != global.FontMode) {
                    global.FontMode = FontMode;
                    SetFontTextView(0);
                    global.SaveSystemSettingData();
                }
                // These ids exist only inside the font-mode dialog, so FontModeDialog has always
                // been assigned by the time this branch runs.
                FontModeDialog.dismiss();
            } else if (currID == R.id.settings_rl_fontsize) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this, 3);
                builder.setTitle(R.string.str_fontsize_setting);
                builder.setIcon(R.drawable.setting_font);
                // global.FontSize is used directly as the checked index, so it must stay within 0
                // to 3 to match the four choices. A tap saves only when the choice changed, and
                // closes the dialog either way.
                builder.setSingleChoiceItems(new String[]{"小", "中", "大", "特大"}, global.FontSize, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != global.FontSize) {
                            global.FontSize = which;
                            SetFontTextView(1);
                            global.SaveSystemSettingData();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.str_cancel, null);
                builder.show();
            } else if (currID == R.id.settings_rl_fontcolor) {
                final LinearLayout linearlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_font_color, null);
                // The swatch fields are reassigned each time the dialog opens. SetFontTextView(2)
                // therefore always paints the views of the dialog currently shown.
                ivPy = (ImageView) linearlayout.findViewById(R.id.setting_py_color);
                ivPy.setOnClickListener(myClickListener);
                ivHz = (ImageView) linearlayout.findViewById(R.id.setting_hz_color);
                ivHz.setOnClickListener(myClickListener);
                ivHzSelect = (ImageView) linearlayout.findViewById(R.id.setting_hz_select_color);
                ivHzSelect.setOnClickListener(myClickListener);
                SetFontTextView(2);
                FontColorBuilder = new AlertDialog.Builder(MoreActivity.this, 3);
                FontColorBuilder.setTitle(R.string.str_fontcolor_setting);
                FontColorBuilder.setIcon(R.drawable.setting_font);
                FontColorBuilder.setView(linearlayout);
                // The positive button carries the cancel label. It throws away picker edits by
                // reloading the working copies from Global. Closing the dialog any other way
                // leaves the working copies as edited, so the next opening shows those edits.
                FontColorBuilder.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PyColor = global.PyColor;
                        HzColor = global.HzColor;
                        HzSelectColor = global.HzSelectColor;
                    }
                });
                // The neutral button carries the confirm label. It is the only button that copies
                // the picked colours into Global and saves them.
                FontColorBuilder.setNeutralButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        global.PyColor = PyColor;
                        global.HzColor = HzColor;
                        global.HzSelectColor = HzSelectColor;
                        global.SaveSystemSettingData();
                    }
                });
                // The negative button carries the default label. It resets both Global and the
                // working copies to the default colours and saves at once, with no separate
                // confirm step.
                FontColorBuilder.setNegativeButton(R.string.str_default, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        global.PyColor = global.DefaultPyColor;
                        global.HzColor = global.DefaultHzColor;
                        global.HzSelectColor = global.DefaultHzSelectColor;
                        PyColor = global.PyColor;
                        HzColor = global.HzColor;
                        HzSelectColor = global.HzSelectColor;
                        global.SaveSystemSettingData();
                    }
                });
                FontColorDialog = FontColorBuilder.show();
            } else if ((currID == R.id.setting_py_color) || (currID == R.id.setting_hz_color) || (currID == R.id.setting_hz_select_color)) {
                // The picker starts from the working copy rather than the saved value, so an
                // unsaved edit carries over into a second pick. setting_hz_color falls to the else
                // branch and starts from HzColor.
                int initialColor;
                if (currID == R.id.setting_py_color)
                    initialColor = PyColor;
                else if (currID == R.id.setting_hz_select_color)
                    initialColor = HzSelectColor;
                else
                    initialColor = HzColor;

                ColorPickerDialog colorPickerDialog1 = new ColorPickerDialog(MoreActivity.this, initialColor,
                        getResources().getString(R.string.str_color_select),
                        new ColorPickerDialog.OnColorChangedListener() {
                            // currID comes from the enclosing click and tells the callback which
                            // working colour to replace. The swatches are repainted at once, while
                            // Global stays unchanged until confirm.
                            public void colorChanged(int color) {
                                if (currID == R.id.setting_py_color)
                                    PyColor = color;
                                else if (currID == R.id.setting_hz_color)
                                    HzColor = color;
                                else if (currID == R.id.setting_hz_select_color)
                                    HzSelectColor = color;
                                SetFontTextView(2);
                            }
                        });
                colorPickerDialog1.show();
            } else if (currID == R.id.settings_rl_bs_speed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this, 3);
                builder.setTitle(R.string.str_bs_speed);
                builder.setIcon(R.drawable.setting_pen);
                // Works like the font-size dialog, but indexes by global.StrokesSpeed, which must
                // stay within 0 to 3. It refreshes the label through mode 3 and saves only on a
                // change.
                builder.setSingleChoiceItems(new String[]{"慢", "中", "快", "特快"}, global.StrokesSpeed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != global.StrokesSpeed) {
                            global.StrokesSpeed = which;
                            SetFontTextView(3);
                            global.SaveSystemSettingData();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.str_cancel, null);
                builder.show();
            } else if (currID == R.id.rl_hz_tools_hz_to_py) {
                // Each tool and game row below just starts its activity, with no extras.
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, HzToPyActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_tools_py_learn_lite) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, PinYinLearnLiteMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_tools_100_dyz) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ChineseLearn100DyzMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_poet_scmj) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ChinesePoetrySCMJMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_tools_chinese_dictionary) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, DictMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_game_cymy) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ChineseLearnMYMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_game_njjzw) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ChineseLearnNJJZWMainActivity.class);
                startActivity(intent);
            } else if (currID == R.id.rl_hz_game_qmzcz) {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ChineseLearnQMZCZMainActivity.class);
                startActivity(intent);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Global is the application object shared across activities. The values read here are
        // whatever was last loaded or set into it.
        global = (Global) getApplicationContext();
        // Working copies start equal to the saved colours, so the first swatch display and picker
        // seed match Global.
        PyColor = global.PyColor;
        HzColor = global.HzColor;
        HzSelectColor = global.HzSelectColor;
        rlFontMode = (RelativeLayout) findViewById(R.id.settings_rl_fontmode);
        tvFontMode = (TextView) findViewById(R.id.settings_tv_fontmode);
        // Modes 0, 1 and 3 touch only views found in this layout. Mode 2 is not called here,
        // because its swatch views do not exist until the colour dialog is inflated.
        SetFontTextView(0);
        rlFontMode.setOnClickListener(myClickListener);
        rlFontSize = (RelativeLayout) findViewById(R.id.settings_rl_fontsize);
        tvFontSize = (TextView) findViewById(R.id.settings_tv_fontsize);
        SetFontTextView(1);
        rlFontSize.setOnClickListener(myClickListener);
        rlFontColor = (RelativeLayout) findViewById(R.id.settings_rl_fontcolor);
        rlFontColor.setOnClickListener(myClickListener);
        rlStrokesSpeed = (RelativeLayout) findViewById(R.id.settings_rl_bs_speed);
        tvStrokesSpeed = (TextView) findViewById(R.id.settings_tv_bs_speed);
        SetFontTextView(3);
        rlStrokesSpeed.setOnClickListener(myClickListener);
        rlMember = (RelativeLayout) findViewById(R.id.settings_rl_member);
        rlMember.setOnClickListener(myClickListener);
        rlCommentApp = (RelativeLayout) findViewById(R.id.settings_rl_comment_app);
        rlCommentApp.setOnClickListener(myClickListener);
        rlShareApp = (RelativeLayout) findViewById(R.id.settings_rl_share_app);
        rlShareApp.setOnClickListener(myClickListener);
        rlAbout = (RelativeLayout) findViewById(R.id.settings_rl_about);
        rlAbout.setOnClickListener(myClickListener);
        rlReward = (RelativeLayout) findViewById(R.id.settings_rl_reward);
        rlReward.setOnClickListener(myClickListener);
        rlReward.setVisibility(View.GONE);
        rlCheckVersionUpdate = (RelativeLayout) findViewById(R.id.settings_rl_check_update);
        rlCheckVersionUpdate.setOnClickListener(myClickListener);
        tvVersionUpdate = (TextView) findViewById(R.id.settings_tv_check_update);
        // Example: an installed version of 2.0 with URLVersion 2.1 keeps CheckVersionUpdate true
        // and shows the new-version prefix followed by V2.1. Equal strings set it to false and
        // show str_check_update_new. If either value is null, the flag stays true, so a null
        // URLVersion leaves the label blank while the row still calls GotoMarket(0) on click.
        String VersionName = global.getVersion();
        if ((global.URLVersion != null) && (VersionName != null)) {
            if (VersionName.equals(global.URLVersion))
                CheckVersionUpdate = false;
        }
        if (CheckVersionUpdate && global.URLVersion == null)   //没有读到新版本号，不显示版本
            tvVersionUpdate.setText("");
        else if (CheckVersionUpdate)
            tvVersionUpdate.setText(getString(R.string.str_check_update_new1) + "V" + global.URLVersion);
        else
            tvVersionUpdate.setText(R.string.str_check_update_new);
        rlChildReport = (RelativeLayout) findViewById(R.id.settings_rl_child_report);
        rlChildReport.setOnClickListener(myClickListener);

        rlHzToPy = (RelativeLayout) findViewById(R.id.rl_hz_tools_hz_to_py);
        rlHzToPy.setOnClickListener(myClickListener);
        rlPYLearn = (RelativeLayout) findViewById(R.id.rl_hz_tools_py_learn_lite);
        rlPYLearn.setOnClickListener(myClickListener);
        rl100Dyz = (RelativeLayout) findViewById(R.id.rl_hz_tools_100_dyz);
        rl100Dyz.setOnClickListener(myClickListener);
        rlChinesePoetrySCMJ = (RelativeLayout) findViewById(R.id.rl_hz_poet_scmj);
        rlChinesePoetrySCMJ.setOnClickListener(myClickListener);
        rlChineseDictionary = (RelativeLayout) findViewById(R.id.rl_hz_tools_chinese_dictionary);
        rlChineseDictionary.setOnClickListener(myClickListener);
        rlChineseLearnMY = (RelativeLayout) findViewById(R.id.rl_hz_game_cymy);
        rlChineseLearnMY.setOnClickListener(myClickListener);
        rlChineseLearnNJJZW = (RelativeLayout) findViewById(R.id.rl_hz_game_njjzw);
        rlChineseLearnNJJZW.setOnClickListener(myClickListener);
        rlChineseLearnQMZCZ = (RelativeLayout) findViewById(R.id.rl_hz_game_qmzcz);
        rlChineseLearnQMZCZ.setOnClickListener(myClickListener);

    }

    /**
     * Mode selects the one summary to refresh: 0 is the font-mode label's typeface, 1 the
     * font-size text, 2 the three colour swatches and 3 the stroke-speed text. Any other value
     * does nothing.
     */
    private void SetFontTextView(int Mode) {
        if (Mode == 0) {
            // The label previews the chosen font itself rather than a name. It indexes tf_gx by
            // FontMode, so FontMode must be a valid index in 0 to 3.
            tvFontMode.setTypeface(global.tf_gx[global.FontMode]);
        } else if (Mode == 1) {
            // Sizes 0, 2 and 3 have their own strings. Size 1, and any out-of-range value, falls
            // back to str_fontsize_zhong.
            if (global.FontSize == 0)
                tvFontSize.setText(R.string.str_fontsize_xiao);
            else if (global.FontSize == 2)
                tvFontSize.setText(R.string.str_fontsize_da);
            else if (global.FontSize == 3)
                tvFontSize.setText(R.string.str_fontsize_teda);
            else
                tvFontSize.setText(R.string.str_fontsize_zhong);
        } else if (Mode == 2) {
            // Each pass draws a fresh 40×40 bitmap filled with one colour. Pass 0 uses PyColor for
            // ivPy, pass 1 uses HzColor for ivHz, and pass 2 uses HzSelectColor for ivHzSelect.
            // The swatches reflect the working copies, not Global.
            for (int i = 0; i < 3; i++) {
                Paint paint = null;
                paint = new Paint();
                Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                if (i == 0)
                    paint.setColor(PyColor);
                else if (i == 1)
                    paint.setColor(HzColor);
                else if (i == 2)
                    paint.setColor(HzSelectColor);
                canvas.drawRect(new Rect(0, 0, 40, 40), paint);
                if (i == 0)
                    ivPy.setImageBitmap(bitmap);
                else if (i == 1)
                    ivHz.setImageBitmap(bitmap);
                else if (i == 2)
                    ivHzSelect.setImageBitmap(bitmap);
            }
        } else if (Mode == 3) {
            // Speeds 3, 2 and 1 have their own strings. Speed 0, and any other value, shows
            // str_bs_speed_man.
            if (global.StrokesSpeed == 3)
                tvStrokesSpeed.setText(R.string.str_bs_speed_tekuai);
            else if (global.StrokesSpeed == 2)
                tvStrokesSpeed.setText(R.string.str_bs_speed_kuai);
            else if (global.StrokesSpeed == 1)
                tvStrokesSpeed.setText(R.string.str_bs_speed_zhong);
            else
                tvStrokesSpeed.setText(R.string.str_bs_speed_man);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
