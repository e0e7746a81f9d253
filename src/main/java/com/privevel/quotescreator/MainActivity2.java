/*
 * Runs a quote-image editor: a GPUImageView draws the background through a chain of GPU filters,
 * and an AutoResizeTextView on top splits the quote into tappable word spans so single words can
 * be "punched" in a second font and colour. The toolbar buttons, the template strip and the
 * navigation drawer open dialogs and other screens. Their static nested listeners mostly write
 * back into this activity's fields and then call refreshText, setShadow, rebuildFilter/applyFilter
 * or applyTemplate to redraw. A chosen template reaches applyTemplate through templatePosition;
 * applyTemplate sizes the frame in applyImage, loads the picture in loadImage and resets the
 * adjustments. Other screens, permission grants (steered by the static permissionRequestCode) and
 * billing answers report back through onActivityResult, onRequestPermissionsResult and
 * BillingSetupListener. onCreate must run initialize, setupGestureDetector and bindViews before
 * reloadTemplate, because each step reads fields the one before it sets.
 */
package com.privevel.quotescreator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.privevel.quotescreator.adapter.ColorGridAdapter;
import com.privevel.quotescreator.adapter.FilterAdapter;
import com.privevel.quotescreator.adapter.FontAdapter;
import com.privevel.quotescreator.adapter.RecentQuoteAdapter;
import com.privevel.quotescreator.adapter.TemplateAdapter;
import com.privevel.quotescreator.color.box.ShadowColorDialog;
import com.privevel.quotescreator.color.box.TextColorDialog;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.privevel.quotescreator.directory.picker.DirectoryActivity;
import com.privevel.quotescreator.directory.picker.StorageChecker;
import com.privevel.quotescreator.filter.FilterList;
import com.privevel.quotescreator.filter.FilterProvider;
import com.privevel.quotescreator.gpu.GPUImageView;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.inapp.TransactionDetails;
import com.privevel.quotescreator.model.ColorItem;
import com.privevel.quotescreator.model.FontItem;
import com.privevel.quotescreator.model.Template;
import com.privevel.quotescreator.model.WordStyle;
import com.privevel.quotescreator.quotes.model.RecentQuoteItem;
import com.privevel.quotescreator.qutoes.api.QuotesActivity1;
import com.privevel.quotescreator.settings.FeedbackActivity;
import com.privevel.quotescreator.store.BackgroundStoreActivity;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.utility.DialogHelper;
import com.privevel.quotescreator.utility.FileHelper;
import com.privevel.quotescreator.utility.FontCache;
import com.privevel.quotescreator.utility.TemplateStore;
import com.privevel.quotescreator.views.AutoResizeTextView;
import com.privevel.quotescreator.views.HorizontalListView;
import com.privevel.quotescreator.views.RateDialog;
import com.privevel.quotescreator.view.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import info.hoang8f.android.segmented.SegmentedGroup;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import me.villani.lorenzo.android.cropimage.CropImageIntentBuilder;

/**
 * The activity is the click listener for the eight toolbar image buttons (routed in onClick) and
 * the drawer's item listener (onNavigationItemSelected); every other listener is a static nested
 * class holding the activity as its field a.
 */
public class MainActivity2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    /**
     * Marks which action is waiting for a permission grant. 100001 starts SaveImageTask on a write
     * grant. 100003 reopens the background dialog on a read grant. 100004 is reset to 100000,
     * and fontLoadPending cleared, before loadFonts is called. 100000 triggers nothing. The field
     * is static, so all instances share it.
     */
    static int permissionRequestCode = 100005;
    private static final String billingPublicKey = null;
    /**
     * The single shared Dialog slot: the show methods overwrite it, and the toolbar clicks, drawer
     * items, back press and double tap dismiss whatever it holds before opening something new.
     * showTextAttributesDialog keeps its dialog in a local variable, so those dismiss calls do not
     * reach that one.
     */
    Dialog dialog;
    /**
     * Kept so ColorTargetChangeListener can move the wheel to the colour of whichever target tab
     * was just checked.
     */
    TextColorDialog colorDialog;
    /**
     * Kept so ResetShadowClickListener can put the shadow wheel back to black.
     */
    ShadowColorDialog shadowDialog;
    ColorGridAdapter colorAdapter;
    ProgressBar progressBar;
    LinearLayout bottomLayout;
    AutoResizeTextView mainTextView;
    HorizontalListView galleryListView;
    /**
     * Raw list of Template objects shared with templateAdapter. initialize puts the colour-picker
     * entry at index 0, so real templates start at index 1.
     */
    List templates;
    /**
     * Templates made in this session from a crop (type 1) or a store pick (type 2).
     * onActivityResult adds them back to templates when missing, and onDestroy deletes their
     * background files from the template folder.
     */
    List addedTemplates;
    TemplateAdapter templateAdapter;
    /**
     * Index into templateAdapter. GalleryItemClickListener sets it; 0 opens the background colour
     * dialog instead of loading a template.
     */
    int templatePosition;
    String backgroundUri;
    GPUImageView gpuImageView;
    /**
     * The six adjustment filters below are created once in initialize and reused. rebuildFilter
     * puts these same instances into each new group, so their settings survive a rebuild.
     */
    GPUImageGaussianBlurFilter blurFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageHueFilter hueFilter;
    GPUImageVignetteFilter vignetteFilter;
    /**
     * Shadow offsets and blur radius in pixels, passed unchanged to setShadowLayer by
     * setShadow(false).
     */
    float shadowDx;
    float shadowDy;
    float shadowRadius;
    boolean backgroundLoaded;
    ArrayList colors;
    /**
     * Keys "start=end" of the punched words. The offsets refer to the current text, which is why
     * setQuote clears the list whenever the text changes.
     */
    ArrayList selectedWords;
    ArrayList defaultItems;
    /**
     * One WordStyle per word span, rebuilt by buildStyledText and looked up by start/end in
     * findSpanAt, toggleSpanSelection and applySpanStyle.
     */
    ArrayList wordStyles;
    FontAdapter fontAdapter;
    /**
     * Set only while the font dialog waits for a read grant; onRequestPermissionsResult calls its
     * showInstalledFonts once and then clears it.
     */
    AllowPermissionClickListener fontPermissionListener;
    /**
     * Bundled fonts from FileHelper; installedFonts below holds the ones scanned from external
     * storage by loadFonts.
     */
    ArrayList fonts;
    ArrayList installedFonts;
    ApplicationClass appClass;
    TemplateStore appDataStore;
    DialogHelper appOpenDialog;
    FileHelper fileHelper;
    SpannableString styledText;
    NavigationView navigationView;
    boolean purchaseStarted;
    String removeWatermarkKey;
    String removePopAdKey;
    String baseKey;
    String logTag;
    String billingKey;
    InterstitialAd interstitialAd;
    /**
     * SeekBar positions kept between openings of the shadow dialog. The offset bars treat half of
     * their 200 maximum as zero offset.
     */
    int shadowTopDownProgress;
    int shadowLeftRightProgress;
    int shadowRadiusProgress;
    int shadowTopDownMax;
    int shadowLeftRightMax;
    int shadowRadiusMax;
    /**
     * Shadow colour; Color.BLACK until the shadow wheel or the reset changes it.
     */
    int shadowColor;
    GestureDetector gestureDetector;
    /**
     * Current plain and punched typefaces with their file names. reloadTemplate sets them from the
     * template and FontItemClickListener from the font list; SaveTemplateConfirmListener stores
     * the names.
     */
    Typeface textTypeface;
    Typeface punchedTypeface;
    String textFontName;
    String punchedFontName;
    /**
     * Both sizes come from the display metrics, and initialize lowers screenWidth to the height in
     * landscape, so it is the shorter side. resetLayout uses it as the side of the square canvas.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Plain-word and punched-word colours; setTargetColor changes one of them and redraws the
     * spans.
     */
    int textColor;
    int punchedColor;
    /**
     * Layout params of the image view and of the text box. The drag, pinch and width handlers
     * change textParams in place and set it back on the view.
     */
    FrameLayout.LayoutParams imageParams;
    FrameLayout.LayoutParams textParams;
    /**
     * Template last applied by reloadTemplate; resizeText and SaveTemplateConfirmListener read its
     * stored settings.
     */
    Template currentTemplate;
    StorageChecker storageState;
    /**
     * Preset filter appended after the six adjustments when the group is rebuilt. A plain
     * GPUImageFilter here adds a pass-through stage.
     */
    GPUImageFilter currentFilter;
    ArrayList recentQuotes;
    RecentQuoteAdapter recentQuoteAdapter;
    /**
     * The template's own text size in pixels, parsed from its string. It is not updated by the
     * size buttons or the pinch.
     */
    float templateTextSize;
    /**
     * Spacing multiplier passed as the second argument of setLineSpacing. stepLineSpacing moves it
     * in steps of 0.05 with a floor of 0.5.
     */
    float lineSpacing;
    BillingHelper billingHelper;
    boolean canWriteStorage;
    /**
     * Plain-colour background built by createBackground at the canvas size and handed straight to
     * the GPU view.
     */
    Bitmap backgroundBitmap;
    Toolbar toolbar;
    ImageView textButton;
    ImageView textPropertyButton;
    ImageView fontsButton;
    ImageView colorButton;
    ImageView shadowButton;
    ImageView backgroundButton;
    ImageView backgroundImageButton;
    ImageView effectsButton;
    ImageView watermarkView;
    /**
     * imageFrame holds the picture, the text and the watermark, and applyImage/resetLayout size
     * it. mainFrame is its container, whose measured size LayoutPassRunnable uses as the largest
     * size an image may take.
     */
    FrameLayout imageFrame;
    FrameLayout mainFrame;
    FrameLayout.LayoutParams frameParams;
    TextView noTextView;
    /**
     * Current filter group set on the GPU view by applyFilter(false); rebuildFilter replaces it
     * with a new group.
     */
    GPUImageFilterGroup filterGroup = null;
    /**
     * Filters in the group after the last rebuild: 6 without a preset, 7 with one.
     */
    int filterCount = 0;
    /**
     * Which tab of the effects dialog was open last (presets or adjustments), so the next opening
     * restores it.
     */
    boolean showFilters = false;
    String displayText = "";
    /**
     * True while the canvas has no quote. refreshText, reloadTemplate and fitText do nothing while
     * it holds.
     */
    boolean isTextEmpty = true;
    /**
     * quote and author are what the canvas and the picker show. The original pair is what setQuote
     * placed last, and ImageView4ClickListener restores it.
     */
    String quote = "";
    String author = "";
    String originalQuote = "";
    String originalAuthor = "";
    /**
     * Grid position of the last picked colour, shared by the text colour grid and the background
     * colour dialog, where it sets the wheel's start colour.
     */
    int selectedColorIndex = 0;
    /**
     * True when the fonts dialog lists the bundled fonts, false for the installed ones.
     * FontSwitchChangeListener keeps it.
     */
    boolean useDefaultFonts = true;
    /**
     * True while loadFonts waits for a read grant. loadFonts(true) returns at once, and the grant
     * handler clears the flag before scanning.
     */
    boolean fontLoadPending = false;
    boolean textColorSelected = true;
    boolean textFontSelected = true;
    /**
     * Set by BillingSetupListener.onBillingReady; until then the purchase items in the drawer do
     * nothing.
     */
    boolean billingReady = false;
    /**
     * Read before showing the interstitial and in initAds. BillingSetupListener and
     * onActivityResult set it from the owned products.
     */
    boolean removeAdsPurchased = false;
    /**
     * Maximum, default and current SeekBar positions of the six adjustments. lerpPercent maps each
     * position to a filter value, and the defaults map to neutral values (brightness 50 gives 0,
     * contrast 25 gives 1.0, hue 50 gives 0 degrees).
     */
    int blurMax = 25;
    int brightnessMax = 100;
    int saturationMax = 100;
    int contrastMax = 100;
    int hueMax = 100;
    int vintageMax = 100;
    int blurDefault = 0;
    int brightnessDefault = 50;
    int saturationDefault = 50;
    int contrastDefault = 25;
    int hueDefault = 50;
    int vintageDefault = 100;
    /**
     * Current positions, copied into the bars when the effects dialog opens and reset to the
     * defaults by applyTemplate.
     */
    int blurProgress = 0;
    int brightnessProgress = 50;
    int saturationProgress = 50;
    int contrastProgress = 25;
    int hueProgress = 50;
    int vintageProgress = 100;
    Random random = new Random();
    /**
     * Output file of the crop. Request 1 chooses it and request 2 reads it, so it must survive
     * between the two results; request 2 clears it.
     */
    String cropImagePath = "";
    /**
     * Largest canvas size, from LayoutPassRunnable. It stays 0 until that runnable has run after
     * the first layout.
     */
    int maxImageHeight = 0;
    int maxImageWidth = 0;
    /**
     * Current canvas size in pixels, set by resetLayout and applyImage and read by resetTextBox,
     * createBackground and applyTextWidth.
     */
    int imageHeight = 0;
    int imageWidth = 0;
    /**
     * Tells SaveImageTask whether to open the share sheet (true) or the "Image Saved" dialog
     * (false) after writing.
     */
    boolean shareRequested = true;
    /**
     * The current preset when it is an RGB filter, else null. The red and green bars act only
     * while it is set.
     */
    GPUImageRGBFilter rgbFilter = null;
    /**
     * Name and list position of the chosen preset; -1 means none, which hides the strength bar
     * when the dialog opens.
     */
    String filterName = "Filter";
    int selectedFilterIndex = -1;
    /**
     * Cleared in onResume and set by the startActivityForResult override.
     */
    boolean appOpenAdBlocked = false;

    /**
     * Builds the non-view state that bindViews and reloadTemplate rely on: helpers, lists, the
     * template adapter, the starting template's fonts and colours, screen size, shadow defaults
     * and the adjustment filters. It must run before any view is bound, because bindViews hands
     * templateAdapter to the strip.
     */
    private void initialize() {
        removeWatermarkKey = getString(R.string.KEY_REMOVE_WATERMARK);
        removePopAdKey = getString(R.string.KEY_REMOVE_POPAD);
        baseKey = getString(R.string.KEY_BASE);
        logTag = getString(R.string.LOG_TEG);
        // The billing key passed to BillingHelper in initBilling.
        billingKey = baseKey;
        purchaseStarted = false;
        storageState = new StorageChecker();
        fileHelper = new FileHelper(getApplicationContext());
        appOpenDialog = new DialogHelper(getApplicationContext());
        fonts = fileHelper.getFonts();
        installedFonts = new ArrayList<>();
        recentQuotes = new ArrayList<>();
        fontAdapter = new FontAdapter(getApplicationContext(), fonts);
        appClass = (ApplicationClass) getApplication();
        appDataStore = new TemplateStore(getApplicationContext());
        templates = new ArrayList<>();
        addedTemplates = new ArrayList<>();
        try {
            // If the package cannot be found, the catch below leaves templates as the empty list
            // created above, and only the colour-picker entry is added.
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            SharedPreferences preferences = getSharedPreferences("app_info", MODE_PRIVATE);
            // templates are reloaded from the bundled files after an app update
            if (preferences.getString("version", "").equals(versionName)) {
                templates = appDataStore.getTemplates();
            } else {
                // The bundled templates are read again from FileHelper, and the stored version is
                // updated so the next launch reads the TemplateStore copy instead.
                templates = fileHelper.getTemplates();
                preferences.edit().putString("version", versionName).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Entry shown first in the strip: it opens the background colour dialog instead of
        // applying a template. contains relies on Template.equals, so a list already holding an
        // equal entry does not get a second one.
        Template firstElement = new Template("", "30", "ic_color_picker.png", "#605063", "#A40052",
                "Century Gothic.ttf", "25", "60", "Century Gothic Bold.ttf", "25", "60", "1", 4, 0, "5");
        if (!templates.contains(firstElement)) {
            // Inserted at index 0 because GalleryItemClickListener treats position 0 as the colour
            // dialog.
            templates.add(0, firstElement);
        }
        templateAdapter = new TemplateAdapter(this, templates);
        wordStyles = new ArrayList<>();
        selectedWords = new ArrayList<>();
        colors = new ArrayList<>();
        defaultItems = new ArrayList<>();
        displayText = "";
        quote = "";
        originalQuote = "";
        author = "";
        originalAuthor = "";
        isTextEmpty = true;
        lineSpacing = 1.0F;
        // The canvas starts on the first real template, just after the colour-picker entry at 0.
        templatePosition = 1;
        currentTemplate = (Template) templateAdapter.getItem(templatePosition);
        textFontName = currentTemplate.getTextFont();
        punchedFontName = currentTemplate.getPunchedFont();
        // The template keeps its size as a string; parseInt throws NumberFormatException on
        // anything that is not a whole number.
        templateTextSize = Integer.parseInt(currentTemplate.getTextSize());
        // Template fonts are asset paths under "fonts/", loaded through FontCache.
        textTypeface = FontCache.getTypeface(getApplicationContext(), "fonts/" + currentTemplate.getTextFont());
        punchedTypeface = FontCache.getTypeface(getApplicationContext(), "fonts/" + currentTemplate.getPunchedFont());
        textColor = Color.parseColor(currentTemplate.getTextColor());
        punchedColor = Color.parseColor(currentTemplate.getPunchedColor());
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Keeps screenWidth as the shorter side. For example, 1920x1080 in landscape gives
        // screenWidth 1080, so the square canvas fits the height too.
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        defaultItems = fileHelper.getDefaultItems();
        appClass.setDefaultItems(defaultItems);
        colors = fileHelper.getColors();
        // Offset bars run 0..200 and start at 100, which ShadowLeftRightChangeListener maps to 0
        // px. The radius bar starts at 1 while the radius itself is 0.
        shadowTopDownMax = 200;
        shadowLeftRightMax = 200;
        shadowRadiusMax = 200;
        shadowDx = 0.0F;
        shadowDy = 0.0F;
        shadowColor = Color.BLACK;
        shadowRadius = 0.0F;
        shadowTopDownProgress = shadowTopDownMax / 2;
        shadowLeftRightProgress = shadowLeftRightMax / 2;
        shadowRadiusProgress = 1;
        // Created with blur size 0, so the blur stage does nothing until the blur bar moves.
        blurFilter = new GPUImageGaussianBlurFilter(0.0F);
        brightnessFilter = new GPUImageBrightnessFilter();
        saturationFilter = new GPUImageSaturationFilter();
        contrastFilter = new GPUImageContrastFilter();
        hueFilter = new GPUImageHueFilter();
        vignetteFilter = new GPUImageVignetteFilter();
        // Vignette centred on the picture, starting at 0.75 of the radius. VintageChangeListener
        // maps the default position 100 to this same 0.75.
        PointF center = new PointF();
        center.x = 0.5F;
        center.y = 0.5F;
        vignetteFilter.setVignetteCenter(center);
        vignetteFilter.setVignetteStart(0.75F);
        // Builds the first group from the six adjustments with no preset.
        rebuildFilter(null);
    }

    /**
     * Despite its name, this opens the background colour dialog: tapping a grid colour fills the
     * canvas with it through BackgroundColorClickListener. The wheel and bars are set up but not
     * wired to the canvas here.
     */
    final void showTextColorDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_background_color);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(drawable);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Clears FLAG_DIM_BEHIND so the canvas stays fully visible behind the bottom sheet while
        // colours are tried.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
        SVBar svBar = (SVBar) dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) dialog.findViewById(R.id.opacitybar);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.getColor();
        // The wheel's centre keeps its current colour as the "old" half, for comparison while the
        // user drags.
        picker.setOldCenterColor(picker.getColor());
        GridView colorGrid = (GridView) dialog.findViewById(R.id.colorGrid);
        int gridSize = Integer.parseInt(getString(R.string.gridColorSize));
        // Grid columns fill the screen width minus one pixel per column. For example, 1080 px and
        // gridColorSize 6 give 1080 / 6 - 6 = 174 px.
        int columnWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels / gridSize - gridSize;
        colorGrid.setNumColumns(gridSize);
        colorGrid.setColumnWidth(columnWidth);
        ColorGridAdapter gridAdapter = new ColorGridAdapter(this, colors);
        colorGrid.setAdapter(gridAdapter);
        // The wheel starts on the last picked grid colour; with an empty colour list, get(0)
        // throws IndexOutOfBoundsException.
        picker.setColor(Color.parseColor(((ColorItem) colors.get(selectedColorIndex)).getColor()));
        colorGrid.setOnItemClickListener(new BackgroundColorClickListener(this, gridAdapter));

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Runs ShareTemplateTask: the frame is drawn on the UI thread, then written to the cache and
     * shared.
     */
    private void shareTemplate() {
        new ShareTemplateTask(this).execute();
    }

    /**
     * Centred dialog with two choices. "Save image" goes through SaveImageClickListener; "Save
     * template" swaps the choices for a name field whose Save button runs
     * SaveTemplateConfirmListener.
     */
    private void showSaveDialog() {
        dialog = new Dialog(this, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        dialog.setCancelable(true);
        Button buttonSave = (Button) dialog.findViewById(R.id.buttonSave);
        EditText editText = (EditText) dialog.findViewById(R.id.editTextTemplateName);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonSaveImage = (Button) dialog.findViewById(R.id.buttonSaveImage);
        Button buttonSaveTemplate = (Button) dialog.findViewById(R.id.buttonSaveTemplate);

        buttonCancel.setOnClickListener(new SaveCancelClickListener(this));
        buttonSaveImage.setOnClickListener(new SaveImageClickListener(this));
        buttonSaveTemplate.setOnClickListener(new SaveTemplateClickListener(this, buttonSaveImage, buttonSaveTemplate, buttonSave, editText));
        buttonSave.setOnClickListener(new SaveTemplateConfirmListener(this, editText));
    }

    /**
     * The template folder is the template screens' one (StoragePaths); getDir creates the gallery
     * folder when missing and prefixes its name with "app_". Both directories live in private app storage.
     */
    final String getTemplateDir() {
        return utils.StoragePaths.getTemplatePath(this);
    }

    /**
     * Type 2 templates and images picked in the background store are copied into this folder.
     */
    private String getGalleryDir() {
        return new ContextWrapper(this.getApplicationContext()).getDir("gallery", MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Bottom sheet with two tabs: presets (a horizontal list plus a strength bar and, for the RGB
     * preset, channel bars) and six adjustment bars. The bars and the preset selection are
     * restored from the activity fields, so reopening shows the state left last time.
     */
    private void showEffectsDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_background_effects);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(drawable);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.setCancelable(true);
        dialog.show();
        final FilterProvider filterProvider = new FilterProvider();

        final SeekBar filterProcess = (SeekBar) dialog.findViewById(R.id.filterProcess);
        final TextView filterNameView = (TextView) dialog.findViewById(R.id.textViewFilterName);
        final TextView textViewRed = (TextView) dialog.findViewById(R.id.textViewRed);
        final TextView textViewGreen = (TextView) dialog.findViewById(R.id.textViewGreen);
        final TextView textViewBlue = (TextView) dialog.findViewById(R.id.textViewBlue);
        final SeekBar redSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
        final SeekBar greenSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar2);

        // Views of the colour channel section, shown or hidden together here and in
        // FilterItemClickListener.
        final ArrayList<View> extraUI = new ArrayList<View>();
        extraUI.add(textViewBlue);
        extraUI.add(textViewRed);
        extraUI.add(textViewGreen);
        extraUI.add(greenSeekBar);
        extraUI.add(redSeekBar);

        // the colour channel controls are only shown while a colour filter is active
        for (View defaultView : extraUI) {
            defaultView.setVisibility(rgbFilter != null ? View.VISIBLE : View.GONE);
        }
        final HorizontalListView listView = (HorizontalListView) dialog.findViewById(R.id.listview_filters);
        final FilterList filters = filterProvider.getFilterList();
        final FilterAdapter filterAdapter = new FilterAdapter(getApplicationContext(), filters);
        // currentFilter starts as a pass-through each time the dialog opens, until a preset is
        // tapped; a bar move before that rebuilds the group with this plain filter last.
        currentFilter = new GPUImageFilter();
        listView.setAdapter(filterAdapter);
        filterNameView.setText(filterName);
        // A preset picked earlier is highlighted again; with none (-1) the strength bar is hidden,
        // since it has no filter to adjust.
        if (selectedFilterIndex != -1) {
            listView.setSelection(selectedFilterIndex);
            filterAdapter.setSelectedPosition(selectedFilterIndex);
        } else {
            filterProcess.setVisibility(View.INVISIBLE);
        }
        listView.setOnItemClickListener(new FilterItemClickListener(this, filterProvider, filterAdapter, extraUI, greenSeekBar, redSeekBar, filterNameView, filterProcess));
        filterProcess.setOnSeekBarChangeListener(new FilterProcessChangeListener(this));
        redSeekBar.setOnSeekBarChangeListener(new RedChannelChangeListener(this));
        greenSeekBar.setOnSeekBarChangeListener(new GreenChannelChangeListener(this));

        final RelativeLayout layoutEnhancement = (RelativeLayout) dialog.findViewById(R.id.layoutEnhancement);
        final LinearLayout layoutFilteres = (LinearLayout) dialog.findViewById(R.id.layoutFilteres);
        // Restores whichever tab was open last, from showFilters.
        layoutFilteres.setVisibility(showFilters ? View.VISIBLE : View.GONE);
        layoutEnhancement.setVisibility(showFilters ? View.GONE : View.VISIBLE);
        final ImageView imageViewFiltres = (ImageView) dialog.findViewById(R.id.imageViewFilters);
        final ImageView imageViewEnhancement = (ImageView) dialog.findViewById(R.id.imageViewEnhancement);
        imageViewFiltres.setOnClickListener(new ShowFiltersClickListener(this, layoutFilteres, layoutEnhancement));
        imageViewEnhancement.setOnClickListener(new ShowEnhancementClickListener(this, layoutFilteres, layoutEnhancement));

        final TextView imageBackgroundPreview = (TextView) dialog.findViewById(R.id.text_background_preview);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup_background_effects);
        ImageView buttonReset = (ImageView) dialog.findViewById(R.id.imageViewResetBackgroundEffects);

        final SeekBar blurSeekBar = (SeekBar) dialog.findViewById(R.id.blurSeekBar);
        final SeekBar brightnessSeekBar = (SeekBar) dialog.findViewById(R.id.brightnessSeekBar);
        final SeekBar saturationSeekBar = (SeekBar) dialog.findViewById(R.id.saturationSeekBar);
        final SeekBar contrastSeekBar = (SeekBar) dialog.findViewById(R.id.contrastSeekBar);
        final SeekBar hueSeekBar = (SeekBar) dialog.findViewById(R.id.hueSeekBar);
        final SeekBar vintageSeekBar = (SeekBar) dialog.findViewById(R.id.vintageSeekBar);

        buttonReset.setOnClickListener(new ResetEffectsClickListener(this, buttonReset, blurSeekBar, brightnessSeekBar, saturationSeekBar, contrastSeekBar, hueSeekBar, vintageSeekBar, filterAdapter, filterNameView));

        // setMax comes before setProgress because a SeekBar clamps progress to its current
        // maximum. The listeners are attached further down, so restoring these positions does not
        // fire the filter updates.
        blurSeekBar.setMax(blurMax);
        blurSeekBar.setProgress(blurProgress);
        brightnessSeekBar.setMax(brightnessMax);
        brightnessSeekBar.setProgress(brightnessProgress);
        saturationSeekBar.setMax(saturationMax);
        saturationSeekBar.setProgress(saturationProgress);
        contrastSeekBar.setMax(contrastMax);
        contrastSeekBar.setProgress(contrastProgress);
        hueSeekBar.setMax(hueMax);
        hueSeekBar.setProgress(hueProgress);
        vintageSeekBar.setMax(vintageMax);
        vintageSeekBar.setProgress(vintageProgress);

        final RadioButton blurButton = (RadioButton) dialog.findViewById(R.id.radiobutton_blur);
        final RadioButton brightnessButton = (RadioButton) dialog.findViewById(R.id.radiobutton_brightness);
        final RadioButton saturationButton = (RadioButton) dialog.findViewById(R.id.radiobutton_saturation);
        final RadioButton contrastButton = (RadioButton) dialog.findViewById(R.id.radiobutton_contrast);
        final RadioButton hueButton = (RadioButton) dialog.findViewById(R.id.radiobutton_hue);
        final RadioButton vintageButton = (RadioButton) dialog.findViewById(R.id.radiobutton_vintage);

        // The six radio buttons and six bars are passed in matching order (blur, brightness,
        // saturation, contrast, hue, vintage), and EffectTypeChangeListener pairs them by index.
        radioGroup.setOnCheckedChangeListener(new EffectTypeChangeListener(this, blurButton, brightnessButton, saturationButton, contrastButton, hueButton, vintageButton, imageBackgroundPreview, blurSeekBar, brightnessSeekBar, saturationSeekBar, contrastSeekBar, hueSeekBar, vintageSeekBar));

        // Attached after the positions are restored, so only the user's moves change the filters.
        blurSeekBar.setOnSeekBarChangeListener(new BlurChangeListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessChangeListener(this));
        saturationSeekBar.setOnSeekBarChangeListener(new SaturationChangeListener(this));
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastChangeListener(this));
        hueSeekBar.setOnSeekBarChangeListener(new HueChangeListener(this));
        vintageSeekBar.setOnSeekBarChangeListener(new VintageChangeListener(this));
    }

    /**
     * Bottom sheet with three buttons: the background store (request 4), the photo gallery
     * (request 1, after a read permission check) and cancel.
     */
    private void showBackgroundDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_background_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        dialog.setCancelable(true);
        Button buttonBackgroundPackages = (Button) dialog.findViewById(R.id.buttonBackgroundPackages);
        Button buttonPhotoGallery = (Button) dialog.findViewById(R.id.buttonPhotoGallery);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new BackgroundCancelClickListener(this));

        buttonBackgroundPackages.setOnClickListener(new BackgroundPackagesClickListener(this));
        buttonPhotoGallery.setOnClickListener(new PhotoGalleryClickListener(this));
    }

    /**
     * Nearly full-screen grid of the same templateAdapter the strip uses. A tap dismisses the
     * dialog and applies the template as a strip tap would. updateLayoutForScreen shows the button
     * opening it only on narrow screens.
     */
    private void showBackgroundTemplateDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_background_template);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = screenWidth;
        // Leaves 50 px of the screen height uncovered.
        params.height = screenHeight - 50;
        dialog.getWindow().setAttributes(params);

        Button buttonClose = (Button) dialog.findViewById(R.id.button_close_gallery);
        buttonClose.setOnClickListener(new CloseGalleryClickListener(this));

        GridView templateGrid = (GridView) dialog.findViewById(R.id.gridview_background_template);
        templateGrid.setAdapter(templateAdapter);
        int gridSize = Integer.parseInt(getString(R.string.gridSize));
        // Same sizing as the colour grid: screen width split into gridSize columns, less one pixel
        // per column.
        int columnWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels / gridSize;
        columnWidth -= gridSize;
        templateGrid.setNumColumns(gridSize);
        templateGrid.setColumnWidth(columnWidth);
        templateGrid.setOnItemClickListener(new BackgroundTemplateClickListener(this));
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Shadow dialog with a colour tab and a size tab, offset and radius bars. Every change writes
     * the shadow fields and calls setShadow(false) at once, so the text updates live.
     */
    private void showShadowDialog() {
        shadowDialog = new ShadowColorDialog(this, R.style.PauseDialog);

        shadowDialog.setColor(shadowColor);
        // The two setListener calls take different listener types: one gets every colour change
        // while dragging, the other the final selection. Both set shadowColor.
        shadowDialog.setListener(new ShadowColorListener(this));
        shadowDialog.setListener(new ShadowDialogListener(this));

        final LinearLayout shadowSize = (LinearLayout) shadowDialog.findViewById(R.id.layout_shadow_size);
        final LinearLayout shadowColorLayout = (LinearLayout) shadowDialog.findViewById(R.id.layout_shadow_color);

        final SegmentedGroup segmented = (SegmentedGroup) shadowDialog.findViewById(R.id.segmented2);
        shadowColorLayout.setVisibility(View.VISIBLE);
        shadowSize.setVisibility(View.GONE);
        final RadioButton shadowColorTab = (RadioButton) shadowDialog.findViewById(R.id.text_shadow_color);
        final RadioButton shadowSizeTab = (RadioButton) shadowDialog.findViewById(R.id.text_shadow_size);
        final TextView text_blur = (TextView) shadowDialog.findViewById(R.id.text_blur);
        final TextView text_left = (TextView) shadowDialog.findViewById(R.id.text_left_right);
        final TextView text_up = (TextView) shadowDialog.findViewById(R.id.text_up_down);

        // Below 540 px the tab and label texts are set to 12 px so they fit.
        if (screenWidth < 540) {
            shadowColorTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            shadowSizeTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            text_blur.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            text_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            text_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
        }
        segmented.setOnCheckedChangeListener(new ShadowTabChangeListener(this, shadowColorLayout, shadowSize));
        final SeekBar seekTextShadowLeftRight = (SeekBar) shadowDialog.findViewById(R.id.seekTextShadowLeftRight);
        final SeekBar seekTextShadowTopDown = (SeekBar) shadowDialog.findViewById(R.id.seekTextShadowTopDown);

        final SeekBar seekTextShadowRedius = (SeekBar) shadowDialog.findViewById(R.id.seekTextShadowRedius);
        ImageView imageReset = (ImageView) shadowDialog.findViewById(R.id.imageViewResetShadow);

        imageReset.setOnClickListener(new ResetShadowClickListener(this, imageReset, seekTextShadowTopDown, seekTextShadowLeftRight, seekTextShadowRedius));
        // Each max is set before its progress, because SeekBar clamps progress to the current max;
        // with 200 set first, positions above the default max keep their value.
        seekTextShadowTopDown.setMax(shadowTopDownMax);
        seekTextShadowTopDown.setProgress(shadowTopDownProgress);
        seekTextShadowLeftRight.setMax(shadowLeftRightMax);
        seekTextShadowLeftRight.setProgress(shadowLeftRightProgress);
        seekTextShadowRedius.setMax(shadowRadiusMax);
        seekTextShadowRedius.setProgress(shadowRadiusProgress);

        // Listeners come after setProgress, so restoring positions does not rewrite the shadow
        // fields.
        seekTextShadowLeftRight.setOnSeekBarChangeListener(new ShadowLeftRightChangeListener(this));

        seekTextShadowTopDown.setOnSeekBarChangeListener(new ShadowTopDownChangeListener(this));

        seekTextShadowRedius.setOnSeekBarChangeListener(new ShadowRadiusChangeListener(this));

        shadowDialog.show();
        shadowDialog.setCancelable(true);
    }

    /**
     * Text colour dialog: a wheel (shown first) and a colour grid, switched by a toggle, plus tabs
     * choosing whether the plain words or the punched words get the colour.
     */
    private void showColorDialog() {
        colorDialog = new TextColorDialog(this, R.style.PauseDialog);
        colorDialog.setColor(textColor);
        final RelativeLayout layoutColorGrid = (RelativeLayout) colorDialog.findViewById(R.id.layoutColorGrid);
        final RelativeLayout layoutColorTune = (RelativeLayout) colorDialog.findViewById(R.id.layoutColorTune);
        // The wheel is visible when the dialog opens; ColorPickerSwitchListener swaps it for the
        // grid.
        layoutColorTune.setVisibility(View.VISIBLE);
        layoutColorGrid.setVisibility(View.GONE);

        GridView colorGrid = (GridView) colorDialog.findViewById(R.id.colorGrid);
        int gridSize = Integer.parseInt(getString(R.string.gridColorSize));
        int size = getApplicationContext().getResources().getDisplayMetrics().widthPixels / gridSize - gridSize;
        colorGrid.setNumColumns(gridSize);
        colorGrid.setColumnWidth(size);
        colorAdapter = new ColorGridAdapter(this, colors);
        colorGrid.setAdapter(colorAdapter);
        final SegmentedGroup segmented = (SegmentedGroup) colorDialog.findViewById(R.id.segmented2);
        final Switch switchColorPicker = (Switch) colorDialog.findViewById(R.id.switchColorPicker);
        // Two listener types again: ColorPickerListener follows the drag using textColorSelected,
        // and ColorDialogListener applies the final pick using the checked tab.
        colorDialog.setListener(new ColorPickerListener(this));
        colorDialog.setListener(new ColorDialogListener(this, segmented));
        switchColorPicker.setOnCheckedChangeListener(new ColorPickerSwitchListener(this, layoutColorTune, layoutColorGrid));

        colorGrid.setOnItemClickListener(new ColorGridClickListener(this, segmented));
        final RadioButton textColorButton = (RadioButton) colorDialog.findViewById(R.id.text_color);
        final RadioButton punchedColorButton = (RadioButton) colorDialog.findViewById(R.id.punched_color);

        segmented.setOnCheckedChangeListener(new ColorTargetChangeListener(this));

        // Restores the target tab chosen last time, kept in textColorSelected by
        // ColorTargetChangeListener.
        if (textColorSelected) {
            textColorButton.setChecked(true);
            punchedColorButton.setChecked(false);
        } else {
            textColorButton.setChecked(false);
            punchedColorButton.setChecked(true);
        }
        colorDialog.show();
        colorDialog.setCancelable(true);
    }

    /**
     * Fonts bottom sheet at half the screen height. A switch chooses bundled or installed fonts,
     * tabs choose the plain or punched target, and placeholder panels explain a missing permission
     * or an empty install folder.
     */
    private void showFontsDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fonts);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = screenHeight / 2;

        dialog.getWindow().setAttributes(params);

        ListView fontListView = (ListView) dialog.findViewById(R.id.font_listview);
        final SegmentedGroup segmented = (SegmentedGroup) dialog.findViewById(R.id.segmented2);
        final Switch switchFonts = (Switch) dialog.findViewById(R.id.switchFonts);
        final RadioButton textFont = (RadioButton) dialog.findViewById(R.id.text_font);
        final RadioButton punchedFont = (RadioButton) dialog.findViewById(R.id.punched_font);
        // Set before the switch listener is attached at the line below, so restoring the switch
        // does not rebuild the adapter.
        switchFonts.setChecked(useDefaultFonts);
        final RelativeLayout noFontInstalledView = (RelativeLayout) dialog.findViewById(R.id.noFontInstalledView);
        final RelativeLayout noPermissionAllowed = (RelativeLayout) dialog.findViewById(R.id.noPermissionAllowed);
        Button buttonAllowPermission = (Button) dialog.findViewById(R.id.buttonAllowPermission);
        buttonAllowPermission.setOnClickListener(new AllowPermissionClickListener(this, fontListView, noPermissionAllowed, noFontInstalledView, buttonAllowPermission));

        Button buttonInstallFontsVideo = (Button) dialog.findViewById(R.id.buttonInstallFontsVideo);
        buttonInstallFontsVideo.setOnClickListener(new InstallFontsVideoClickListener(this));
        // The empty-folder note shows only when the installed list is selected and nothing was
        // found.
        if (!useDefaultFonts && appClass.getInstalledFonts().size() == 0) {
            noFontInstalledView.setVisibility(View.VISIBLE);
        } else {
            noFontInstalledView.setVisibility(View.GONE);
        }
        switchFonts.setOnCheckedChangeListener(new FontSwitchChangeListener(this, fontListView, noPermissionAllowed, noFontInstalledView, textFont, punchedFont));

        if (textFontSelected) {
            textFont.setChecked(true);
            punchedFont.setChecked(false);
        } else {
            textFont.setChecked(false);
            punchedFont.setChecked(true);
        }
        segmented.setOnCheckedChangeListener(new FontTargetChangeListener(this));
        // fontAdapter may be the installed-font adapter left by an earlier switch, so the list
        // opens on whatever was shown last.
        fontListView.setAdapter(fontAdapter);
        fontListView.setOnItemClickListener(new FontItemClickListener(this, segmented));
        fontListView.setOnItemLongClickListener(new FontItemLongClickListener(this, noPermissionAllowed, noFontInstalledView));
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Bottom sheet for alignment, text size, line spacing and box width. Its Dialog stays local,
     * so the shared dialog slot, and code that dismisses it, never sees this one.
     */
    private void showTextAttributesDialog() {
        Dialog attributesDialog = new Dialog(this, R.style.PauseDialog);
        attributesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        attributesDialog.setContentView(R.layout.dialog_text_attributes_picker);
        attributesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = attributesDialog.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(attributesDialog.getWindow().getAttributes());
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        attributesDialog.getWindow().setAttributes(params);

        final ImageView textSizeDecrease = (ImageView) attributesDialog.findViewById(R.id.textSizeDecrease);
        final ImageView textSizeIncrease = (ImageView) attributesDialog.findViewById(R.id.textSizeIncrease);
        final ImageView alignCenter = (ImageView) attributesDialog.findViewById(R.id.textAlignMiddle);
        final ImageView alignLeft = (ImageView) attributesDialog.findViewById(R.id.textAlignLeft);
        final ImageView alignRight = (ImageView) attributesDialog.findViewById(R.id.textAlignRight);

        final ImageView textLineSpacingIncrease = (ImageView) attributesDialog.findViewById(R.id.textLineSpacingIncrease);
        final ImageView textLineSpacingDecrease = (ImageView) attributesDialog.findViewById(R.id.textLineSpacingDecrease);

        // Each step button has a click listener for a single tap and a touch listener that repeats
        // the step while held, as HoldRepeatListener describes.
        textLineSpacingDecrease.setOnClickListener(new LineSpacingDecreaseClickListener(this));
        textLineSpacingIncrease.setOnClickListener(new LineSpacingIncreaseClickListener(this));

        final ImageView textFrameWidthIncrease = (ImageView) attributesDialog.findViewById(R.id.textFrameWidthIncrease);
        final ImageView textFrameWidthDecrease = (ImageView) attributesDialog.findViewById(R.id.textFrameWidthDecrease);

        alignCenter.setOnClickListener(new AlignCenterClickListener(this));
        alignLeft.setOnClickListener(new AlignLeftClickListener(this));
        alignRight.setOnClickListener(new AlignRightClickListener(this));

        textSizeDecrease.setOnClickListener(new TextSizeDecreaseClickListener(this));
        textSizeIncrease.setOnClickListener(new TextSizeIncreaseClickListener(this));

        textLineSpacingIncrease.setOnTouchListener(new LineSpacingTouchListener(this, true));
        textLineSpacingDecrease.setOnTouchListener(new LineSpacingTouchListener(this, false));

        textSizeIncrease.setOnTouchListener(new TextSizeTouchListener(this, true));
        textSizeDecrease.setOnTouchListener(new TextSizeTouchListener(this, false));

        textFrameWidthIncrease.setOnClickListener(new FrameWidthIncreaseClickListener(this));
        textFrameWidthDecrease.setOnClickListener(new FrameWidthDecreaseClickListener(this));

        attributesDialog.show();
        attributesDialog.setCancelable(true);
    }

    /**
     * Puts the quote back into a full-width centred box at the template's text size and lets the
     * AutoResizeTextView fit it between 20 and 1000 px once layout has run.
     */
    private void resizeText() {
        resetTextBox(Gravity.CENTER);
        // 1.2 px of extra space with a multiplier of 1.0; the lineSpacing field is not changed
        // here.
        mainTextView.setLineSpacing(1.2f, 1.0f);
        setTextSizeValue((float) Integer.parseInt(currentTemplate.getTextSize()));

        mainTextView.setMinTextSize(20.0f);
        mainTextView.setMaxTextSize(1000.0f);
        // setNeedsResize(true) lets the next fit change the size; the size buttons, pinch and
        // width buttons turn it off so their size stays.
        mainTextView.setNeedsResize(true);
        // Posted so the fit measures the box after the new layout params above have been applied.
        mainTextView.post(new ResizeTextRunnable(this));
    }

    /**
     * getPackageInfo throws NameNotFoundException when the app is missing, and the catch falls
     * back to opening the page's web address in a browser.
     */
    public static Intent createFacebookIntent(Context context) {
        Intent facebookIntent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
        } catch (Exception e) {
            String facebookUrl = "https://www.facebook.com/exampleapp";
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        }
        return facebookIntent;
    }

    /**
     * Builds the canvas text with one clickable span per word and returns it. The text itself
     * comes from the quote and author fields; the parameters only size the RelativeSizeSpans, so
     * callers pass the same strings, as setQuote does. displayText is a scan copy whose extra
     * spaces end every word.
     */
    private SpannableString buildStyledText(final String quoteText, final String authorText, boolean isNewText) {
        if (author.trim().length() > 0) {
            // The spannable is quote + "\n\n " + author, while displayText is quote + " \n\n" +
            // author + " ". The two have the same length up to the author, and the trailing space
            // lets the last word end at the spannable's length. Example: "Be kind" by "Ann" gives
            // words 0..2, 3..7 and 10..13 on both strings.
            displayText = quote + " \n\n" + author + " ";
            styledText = new SpannableString(quote + "\n\n " + author);
            styledText.setSpan(new RelativeSizeSpan(1.0f), 0, quoteText.length(), 0);
            // The three separator characters take a smaller size, and the 0.6 span below covers
            // them plus the author.
            styledText.setSpan(new RelativeSizeSpan(0.8f), quoteText.length(), quoteText.length() + 3, 0);
            styledText.setSpan(new RelativeSizeSpan(0.6f), quoteText.length(), quoteText.length() + authorText.length() + 3, 0);
        } else {
            displayText = quote + " ";
            styledText = new SpannableString(quoteText);
            styledText.setSpan(new RelativeSizeSpan(1.0f), 0, quoteText.length(), 0);
        }
        wordStyles.clear();
        // every whitespace-separated word gets its own clickable span and style entry
        int start = 0;
        int previousStart = 0;
        // Any character at or below a space (space, newline, tab) ends a word. Two separators in a
        // row give an empty span, start equal to end, which WordMovementMethod ignores on a tap.
        for (int p = 0; p < displayText.length(); p++) {
            if (displayText.charAt(p) <= ' ' && previousStart <= displayText.length()) {
                int nextStart = p + 1;
                // The QuoteWordSpan marks the word's range, so a tap can find it later with
                // getSpans.
                styledText.setSpan(new QuoteWordSpan(this, Color.RED, Color.RED, Color.RED), start, p, Spanned.SPAN_COMPOSING);
                // A word listed in selectedWords is drawn with the punched colour and typeface,
                // any other with the plain ones.
                if (!isSpanSelected(start + "=" + p)) {
                    styledText.setSpan(new ForegroundColorSpan(textColor), start, p, Spanned.SPAN_COMPOSING);
                    styledText.setSpan(new CustomTypefaceSpan("", textTypeface), start, p, Spanned.SPAN_COMPOSING);
                    // A WordStyle is recorded for every word, selected or not, so findSpanAt can
                    // find any word by its offsets.
                    WordStyle style = new WordStyle(textTypeface, punchedTypeface, textColor, punchedColor, start, p, false);
                    wordStyles.add(style);
                    previousStart = start;
                    start = nextStart;
                } else {
                    styledText.setSpan(new ForegroundColorSpan(punchedColor), start, p, Spanned.SPAN_COMPOSING);
                    styledText.setSpan(new CustomTypefaceSpan("", punchedTypeface), start, p, Spanned.SPAN_COMPOSING);
                    WordStyle style = new WordStyle(textTypeface, punchedTypeface, textColor, punchedColor, start, p, false);
                    wordStyles.add(style);
                    previousStart = start;
                    start = nextStart;
                }
            }
        }
        return styledText;
    }

    /**
     * Stores the multiplier in lineSpacing and applies it with 1.2 px of extra space; both
     * branches do the same.
     */
    void applyLineSpacing(float spacing, boolean changeTextSize) {
        int lineCount = mainTextView.getLineCount();
        mainTextView.getHeight();
        int textHeight = lineCount * mainTextView.getLineHeight();
        if (changeTextSize) {
            lineSpacing = spacing;
            mainTextView.setLineSpacing(1.2f, lineSpacing);
        } else {
            lineSpacing = spacing;
            mainTextView.setLineSpacing(1.2f, lineSpacing);
        }
    }

    /**
     * Sets the text box width only when it stays between a fifth of the canvas width and the full
     * width (exclusive). For example, with a 1080 px canvas any width from 217 to 1079 is
     * accepted. A dark flash confirms a change and a red flash marks a refused one.
     */
    void applyTextWidth(int width, boolean alignmentStyle) {
        if (width < imageWidth && width > imageWidth / 5) {
            animateBackground(true);
            // Auto-resize is switched off so the text keeps its size in the new width instead of
            // being refit.
            mainTextView.setNeedsResize(false);
            textParams.width = width;

            if (alignmentStyle) {
                // The width changes by 10 px per step, so moving the left edge by 5 px the other
                // way keeps the box centred on the same point.
                textParams.leftMargin = (int) mainTextView.getX() - 5;
            } else {
                textParams.leftMargin = (int) mainTextView.getX() + 5;
            }
            mainTextView.setLayoutParams(textParams);
            mainTextView.setNeedsResize(false);
        } else {
            animateBackground(false);
        }
    }

    /**
     * Sizes the frame, the image view and the text box for a background. A decoded bitmap is
     * scaled to fit maxImageWidth x maxImageHeight keeping its ratio; a bundled template
     * (isTemplate) gets a screenWidth square and its bitmap argument is not read. The picture
     * itself is loaded by loadImage, so the bitmap here only supplies the size.
     */
    private void applyImage(Bitmap bitmap, boolean isTemplate) {
        float scale = 1.0f;
        float height;
        float width;
        // A decoded bitmap must not be null here; decodeFile returns null for an unreadable file,
        // and getHeight then throws.
        if (!isTemplate) {
            height = bitmap.getHeight();
            width = bitmap.getWidth();
            // The smaller ratio wins so both sides fit. For example, max 1080x1500 and a 2000x1000
            // bitmap give 0.54 against 1.5, so the scale is 0.54 and the canvas 1080x540. Both
            // maxima are 0 until LayoutPassRunnable has run.
            if (maxImageWidth / width > maxImageHeight / height) {
                scale = maxImageHeight / height;
            } else {
                scale = maxImageWidth / width;
            }
        } else {
            height = screenWidth;
            width = screenWidth;
        }
        float scaledWidth = width * scale;
        // Rounds to hundredths, then the int division drops the fraction: 539.997 becomes 54000 /
        // 100 = 540.
        imageHeight = Math.round(scale * height * 100.0f) / 100;
        imageWidth = Math.round(scaledWidth * 100.0f) / 100;
        frameParams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
        frameParams.height = imageHeight;
        frameParams.width = imageWidth;
        imageFrame.setLayoutParams(frameParams);
        imageParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
        imageParams.height = imageHeight;
        imageParams.width = imageWidth;
        gpuImageView.setLayoutParams(imageParams);
        textParams = (FrameLayout.LayoutParams) mainTextView.getLayoutParams();
        // The text box is inset 10 px on each side, so it is 20 px smaller than the canvas.
        textParams.height = imageHeight - 20;
        textParams.width = imageWidth - 20;
        textParams.topMargin = 10;
        textParams.leftMargin = 10;
        mainTextView.setLayoutParams(textParams);
        mainTextView.resetTextSize();
        // Posted so the text is refit after the new sizes are laid out.
        mainTextView.post(new ImageLayoutRunnable(this));
        // The bitmap was decoded only to read its size, so its memory is freed here at once.
        if (!isTemplate && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Distance between the first two pointers; for example, (100, 100) and (400, 500) give 500. It
     * needs two pointers, since getX(1) throws with one.
     */
    float pinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Same pattern as createFacebookIntent: app deep link when the package is installed, web
     * profile otherwise.
     */
    public static Intent createInstagramIntent(Context context) {
        Intent instagramIntent;
        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampleapp"));
        } catch (Exception e) {
            String instagramUrl = "https://www.instagram.com/exampleapp/";
            instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
        }
        return instagramIntent;
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks the package up through PackageManager; NameNotFoundException means it is not
     * installed.
     */
    boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * BillingSetupListener and onActivityResult call this with whether the watermark-removal
     * product is owned.
     */
    final void hideWatermark(boolean hide) {
        watermarkView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies the template at templatePosition. applyTemplate runs first and loads the background
     * and resets the effects; then the template's fonts, colours and size replace the user's
     * choices. With text on the canvas the spans are rebuilt and the text is refit.
     */
    final void reloadTemplate(boolean isTemplateChanged) {
        currentTemplate = (Template) templateAdapter.getItem(templatePosition);
        applyTemplate(isTemplateChanged);

        textTypeface = FontCache.getTypeface(this.getApplicationContext(), "fonts/" + currentTemplate.getTextFont());
        punchedTypeface = FontCache.getTypeface(this.getApplicationContext(), "fonts/" + currentTemplate.getPunchedFont());
        textFontName = currentTemplate.getTextFont();
        punchedFontName = currentTemplate.getPunchedFont();
        textColor = Color.parseColor(currentTemplate.getTextColor());
        punchedColor = Color.parseColor(currentTemplate.getPunchedColor());
        templateTextSize = Integer.parseInt(currentTemplate.getTextSize());
        // With no quote there is nothing to restyle, and refreshText would return anyway.
        if (!isTextEmpty) {
            refreshText(true);
            resizeText();
        }
    }

    /**
     * Flashes the text box background for 300 ms, from translucent black (accepted change) or
     * translucent red (refused) to transparent. ArgbEvaluator makes the animator blend the two
     * ints as colours, not as plain numbers.
     */
    private void animateBackground(boolean success) {
        ObjectAnimator colorFade;
        if (success) {
            colorFade = ObjectAnimator.ofInt(mainTextView, "backgroundColor", new int[]{Color.argb(100, 0, 0, 0), Color.TRANSPARENT}).setDuration(300L);
        } else {
            colorFade = ObjectAnimator.ofInt(mainTextView, "backgroundColor", new int[]{Color.argb(60, 255, 0, 0), Color.TRANSPARENT}).setDuration(300L);
        }
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.start();
    }

    /**
     * Reloads the recent quotes from the store and builds a new adapter around them. A list
     * showing the old adapter must be given the new one, as StatusHistoryClickListener and
     * RecentQuoteLongClickListener do.
     */
    private void loadRecentQuotes() {
        if (recentQuotes != null && recentQuotes.size() > 0) {
            recentQuotes.clear();
        }
        recentQuotes = appDataStore.getRecentQuotes();
        recentQuoteAdapter = new RecentQuoteAdapter(getApplicationContext(), recentQuotes);
    }

    /**
     * Posted so LayoutPassRunnable reads mainFrame's size after the first layout pass, when it is
     * known.
     */
    private void runLayoutPass() {
        this.mainFrame.post(new LayoutPassRunnable(this));
    }

    /**
     * Finds and wires the canvas and toolbar views, then reads the starting text from the launch
     * intent: a shared text, or a textQuote/textAuthor pair from another screen. Non-empty text
     * opens the text picker at once, not cancelable, so the user confirms it before it reaches the
     * canvas. It ends by sizing the square canvas and adapting the toolbar to the screen.
     */
    private void bindViews() {
        this.watermarkView = (ImageView) this.findViewById(R.id.logo_watermark);
        gpuImageView = (GPUImageView) this.findViewById(R.id.gpuImageView);
        if (gpuImageView != null) {
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        }
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.layoutBottom);
        this.galleryListView = (HorizontalListView) this.findViewById(R.id.listview_gallery);
        // templateAdapter must already exist, so initialize has to run first.
        this.galleryListView.setAdapter(this.templateAdapter);
        this.noTextView = (TextView) this.findViewById(R.id.noTextView);
        // The "tap to add a quote" placeholder shows until setQuote places a non-blank quote.
        this.noTextView.setVisibility(View.VISIBLE);
        this.noTextView.setOnTouchListener(new NoTextTouchListener(this));

        this.textButton = (ImageView) this.findViewById(R.id.btn_text);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.textPropertyButton = (ImageView) this.findViewById(R.id.btn_text_property);
        this.colorButton = (ImageView) this.findViewById(R.id.btn_color);
        this.fontsButton = (ImageView) this.findViewById(R.id.btn_fonts);
        this.shadowButton = (ImageView) this.findViewById(R.id.btn_shadow);
        this.effectsButton = (ImageView) this.findViewById(R.id.btn_effects);
        this.imageFrame = (FrameLayout) this.findViewById(R.id.mainRelativeLayout);
        this.mainFrame = (FrameLayout) this.findViewById(R.id.mainFrameLayout);
        this.mainTextView = (AutoResizeTextView) this.findViewById(R.id.mainTextView);
        this.backgroundButton = (ImageView) this.findViewById(R.id.btn_background);
        this.backgroundImageButton = (ImageView) this.findViewById(R.id.btn_background_image);
        this.mainTextView.setHighlightColor(Color.TRANSPARENT);
        // Kept so the drag and width handlers can change the text box's params in place.
        this.textParams = (FrameLayout.LayoutParams) this.mainTextView.getLayoutParams();
        this.textButton.setOnClickListener(this);
        this.textPropertyButton.setOnClickListener(this);
        this.fontsButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.shadowButton.setOnClickListener(this);
        this.effectsButton.setOnClickListener(this);
        this.backgroundButton.setOnClickListener(this);
        this.backgroundImageButton.setOnClickListener(this);

        this.galleryListView.setOnItemClickListener(new GalleryItemClickListener(this));
        // Touches on the frame drag or pinch the text and go to the gesture detector, where a
        // double tap opens the picker.
        this.imageFrame.setOnTouchListener(new ImageTouchListener(this));
        Intent intent = this.getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Shared text wins over any textQuote extra and has no author.
        if (intent.hasExtra("sharedText")) {
            {
                CharSequence sharedText = intent.getCharSequenceExtra("sharedText");
                if (sharedText != null) {
                    String text = String.valueOf(sharedText);
                    quote = text;
                    originalQuote = text;
                    author = "";
                    originalAuthor = "";
                    displayText = quote;
                    isTextEmpty = false;
                    // The text is only loaded into the picker's fields here; the canvas shows it
                    // after the picker's confirm button runs setQuote.
                    showTextPicker(true);
                } else {
                    quote = "";
                    originalQuote = "";
                    author = "";
                    originalAuthor = "";
                    displayText = "";
                    isTextEmpty = true;
                }
            }
        } else {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                if (this.getIntent().hasExtra("textQuote")) {
                    if (this.getIntent().hasExtra("textAuthor")) {
                        originalQuote = quote = String.valueOf(extras.getString("textQuote", ""));
                        originalAuthor = author = String.valueOf(extras.getString("textAuthor", ""));
                        if (quote.equals("")) {
                            displayText = "";
                            isTextEmpty = true;
                        } else {
                            if (author.equals("")) {
                                displayText = quote;
                            } else {
                                // Same layout as the spannable built later: two line breaks and a
                                // space before the author.
                                displayText = quote + "\n\n " + author;
                            }
                            isTextEmpty = false;
                            showTextPicker(true);
                        }
                    } else {
                        // A quote without an author; originalAuthor keeps its earlier value.
                        originalQuote = quote = String.valueOf(extras.getString("textQuote", ""));
                        author = "";
                        displayText = quote;
                        if (quote.equals("")) {
                            isTextEmpty = true;
                        } else {
                            isTextEmpty = false;
                            showTextPicker(true);
                        }
                    }
                } else {
                    displayText = "";
                    quote = "";
                    originalQuote = "";
                    author = "";
                    originalAuthor = "";
                    isTextEmpty = true;
                }
            } else {
                displayText = "";
                quote = "";
                originalQuote = "";
                author = "";
                originalAuthor = "";
                isTextEmpty = true;
            }
        }
        // Starts with a screenWidth square canvas; applyTemplate later resizes it for decoded
        // backgrounds.
        resetLayout();
        updateLayoutForScreen();
    }

    /**
     * Square canvas of side screenWidth, with the text box inset 10 px on each side; for example,
     * 1080 px gives a 1060x1060 box at (10, 10).
     */
    private void resetLayout() {
        imageHeight = screenWidth;
        imageWidth = screenWidth;
        frameParams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
        frameParams.height = imageHeight;
        frameParams.width = imageWidth;
        imageFrame.setLayoutParams(frameParams);
        imageParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
        imageParams.height = imageHeight;
        imageParams.width = imageWidth;
        gpuImageView.setLayoutParams(imageParams);
        textParams = (FrameLayout.LayoutParams) mainTextView.getLayoutParams();
        textParams.height = imageHeight - 20;
        textParams.width = imageWidth - 20;
        textParams.topMargin = 10;
        textParams.leftMargin = 10;
        mainTextView.setLayoutParams(textParams);
    }

    /**
     * Shows the template strip from 480 px wide, with a shorter strip and tighter buttons below
     * 600 px. Narrower screens get a button that opens the templates in a dialog instead. The two
     * resolutions tested at the end always use the button.
     */
    final void updateLayoutForScreen() {
        if (screenWidth >= 480) {
            this.galleryListView.setVisibility(View.VISIBLE);
            if (screenWidth < 600) {
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the strip is
                // 80 px whatever the density.
                int listHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 80, new DisplayMetrics());
                this.galleryListView.getLayoutParams().height = listHeight;
                this.galleryListView.requestLayout();
                this.textButton.setPadding(5, 0, 5, 0);
                this.textPropertyButton.setPadding(5, 0, 5, 0);
                this.fontsButton.setPadding(5, 0, 5, 0);
                this.colorButton.setPadding(5, 0, 5, 0);
                this.shadowButton.setPadding(5, 0, 5, 0);
                this.effectsButton.setPadding(5, 0, 5, 0);
                this.backgroundButton.setPadding(5, 0, 5, 0);
            }
            this.backgroundImageButton.setVisibility(View.GONE);
        } else {
            this.galleryListView.setVisibility(View.GONE);
            this.backgroundImageButton.setVisibility(View.VISIBLE);
        }

        // && binds tighter than ||, so this reads as (480x640) or (640x960).
        if (screenWidth == 480 && screenHeight == 640 || screenWidth == 640 && screenHeight == 960) {
            this.galleryListView.setVisibility(View.GONE);
            this.backgroundImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RateDialog decides itself whether to show; it is asked only after 3 days and 5 launches.
     */
    private void showRateDialog() {
        final RateDialog rateDialog = new RateDialog(this);
        String title = String.format(this.getString(R.string.txt_rate_app), this.getString(R.string.app_name));
        String explanation = this.getString(R.string.ext_rate_explanation);
        String rateNow = this.getString(R.string.txt_rate_now);
        String later = this.getString(R.string.txt_later);
        String noThanks = this.getString(R.string.txt_rate_no_thnx);
        rateDialog.setTexts(title, explanation, rateNow, later, noThanks);
        rateDialog.setMinDays(3);
        rateDialog.setMinLaunches(5);
        rateDialog.showIfNeeded();
    }

    /**
     * Runtime permission exists from API 23; below that nothing is asked. Nothing is asked when
     * access is already granted either, so no result arrives; callers check hasWritePermission
     * first.
     */
    final void requestWriteStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int granted = this.checkSelfPermission(permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{permission};
                // Request code 6 is handled in onRequestPermissionsResult.
                this.requestPermissions(permissions, 6);
            }
        }
    }

    /**
     * Same pattern as the write request, under code 7; onRequestPermissionsResult then acts on
     * permissionRequestCode.
     */
    final void requestReadStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = "android.permission.READ_EXTERNAL_STORAGE";
            int granted = this.checkSelfPermission(permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{permission};
                this.requestPermissions(permissions, 7);
            }
        }
    }

    /**
     * Creates the interstitial and loads the first ad. In onCreate this runs before initBilling,
     * so removeAdsPurchased still holds its initial false here.
     */
    private void initAds() {
        this.interstitialAd = new InterstitialAd(this);
        String adUnitId = this.getString(R.string.ad_id);
        this.interstitialAd.setAdUnitId(adUnitId);
        this.interstitialAd.setAdListener(new PopAdListener(this));
        if (!this.removeAdsPurchased) {
            this.loadAdRequest();
        }
    }

    /**
     * The test-device id from resources is added to every request.
     */
    final void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(this.getResources().getString(R.string.ad_test)).build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows an alert when the billing service is missing but still creates the helper. The
     * drawer's restore item calls this again, which creates a new helper.
     */
    private void initBilling() {
        if (!BillingHelper.isBillingAvailable(this)) {
            this.appOpenDialog.showAlert(this, "Error",
                    "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        this.billingHelper = new BillingHelper(this, billingKey, billingPublicKey, new BillingSetupListener(this));
    }

    /**
     * Closes the open dialog and starts the background store; its pick returns on request 4.
     */
    final void openBackgroundStore() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, BackgroundStoreActivity.class);
        this.startActivityForResult(intent, 4);
    }

    /**
     * Linear map from a 0..100 position to [rangeMin, rangeMax]. For example, 75 on -1..1 gives -1
     * + 2 * 75 / 100 = 0.5, and 25 on -180..180 gives -90.
     */
    protected float lerpPercent(final int percentage, final float rangeMin, final float rangeMax) {
        return rangeMin + (rangeMax - rangeMin) * percentage / 100f;
    }

    /**
     * Integer version of pinchDistance; ImageTouchListener only compares it with 10 px to tell a
     * real pinch from two close fingers.
     */
    int pinchDistanceInt(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Linear search for the WordStyle with exactly these offsets; returns null when none matches.
     */
    public WordStyle findSpanAt(final int start, final int end) {
        WordStyle span = null;
        WordStyle currSpan;
        final Iterator iterator = wordStyles.iterator();
        while (iterator.hasNext()) {
            currSpan = (WordStyle) iterator.next();
            if (currSpan.getStart() == start && currSpan.getEnd() == end) {
                span = currSpan;
                break;
            }
        }
        return span;
    }

    /**
     * The size is in pixels, not sp, so it matches getTextSize when stepped or scaled.
     */
    public void setTextSizeValue(float size) {
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void showImageSavedDialog(Activity activity, final String path) {
        new AlertDialog.Builder(activity).setMessage("Image Saved:\n" + path)
                .setNegativeButton("Cancel", new ImageSavedCancelListener(this))
                .setPositiveButton("View", new ImageSavedViewListener(this, path)).show();
    }

    /**
     * Deletes the font file and drops it from the installed list only when the file exists, then
     * refreshes the font list whatever happened.
     */
    public void deleteFont(final FontItem font) {
        final File temp = new File(font.getPath());
        if (temp.exists()) {
            temp.delete();
            appClass.getInstalledFonts().remove(font);
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new group with the six adjustments in fixed order and the optional preset last. The
     * filter objects are shared, so their current settings carry over. The group is not shown
     * until applyFilter(false).
     */
    public void rebuildFilter(final GPUImageFilter filter) {
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(blurFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(hueFilter);
        filterGroup.addFilter(vignetteFilter);
        if (filter != null) {
            filterGroup.addFilter(filter);
        }
        filterCount = filterGroup.getFilters().size();
    }

    /**
     * Places a quote on the canvas. A blank quote clears the text fields and shows the
     * placeholder; otherwise selections are dropped, the word spans are built and the text is
     * refit.
     */
    public void setQuote(final String quoteText, final String authorText) {
        if (quoteText.trim().equals("")) {
            noTextView.setVisibility(View.VISIBLE);
            mainTextView.setVisibility(View.GONE);
            displayText = "";
            quote = "";
            originalQuote = "";
            author = "";
            originalAuthor = "";
            isTextEmpty = true;
        } else {
            noTextView.setVisibility(View.GONE);
            mainTextView.setVisibility(View.VISIBLE);

            // Earlier selections and styles point to offsets in the old text, so they are cleared
            // before the new spans are built.
            selectedWords.clear();
            wordStyles.clear();
            quote = quoteText;
            originalQuote = quoteText;
            author = authorText;
            originalAuthor = authorText;

            // WordMovementMethod turns taps on words into punch toggles and passes drags and
            // pinches to the canvas handler.
            mainTextView.setMovementMethod(new WordMovementMethod(this));
            styledText = buildStyledText(quote, author, true);
            mainTextView.setText(styledText, TextView.BufferType.SPANNABLE);
            resizeText();
            isTextEmpty = false;

            // Puts the current shadow settings back on the text.
            setShadow(false);
        }
    }

    /**
     * Handles drawer items. Purchases need billingReady and otherwise do nothing, and restore
     * reruns initBilling. Screens that answer come back in onActivityResult under codes 8, 5 and
     * 9. The social links use 1010 and 1011, which onActivityResult skips.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String packageName = this.getPackageName();
        int itemId = item.getItemId();
        ((DrawerLayout) this.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);

        switch (itemId) {
            case R.id.nav_remove_ads:
                // Before billing is ready the tap only closes the drawer.
                if (billingReady) {
                    billingHelper.purchase(this, removePopAdKey);
                }
                break;
            case R.id.nav_remove_watermarks:
                if (billingReady) {
                    billingHelper.purchase(this, removeWatermarkKey);
                }
                break;
            case R.id.nav_restore:
                this.initBilling();
                break;
            case R.id.nav_manage_quote:
                this.startActivityForResult(new Intent(this, QuotesActivity1.class), 8);
                break;
            case R.id.nav_manage_template:
                this.startActivityForResult(new Intent(this, ManageTemplateActivity.class), 5);
                break;
            case R.id.nav_manage_fonts:
                this.startActivityForResult(new Intent(this, ManageFontActivity.class), 9);
                break;
            case R.id.nav_setting:
                this.startActivity(new Intent(this, DirectoryActivity.class));
                break;
            case R.id.nav_write_feedback:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.nav_rate_app:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // The market scheme opens the store app; without one,
                    // ActivityNotFoundException falls back to the web listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case R.id.nav_recommend:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
                    String message = "\nLet me recommend you \"" + this.getString(R.string.app_name) + "\" application\n\n";
                    shareIntent.putExtra("android.intent.extra.TEXT",
                            message + "https://play.google.com/store/apps/details?id=" + packageName + " \n\n");
                    // Code 3 makes onActivityResult show the interstitial when the chooser
                    // returns.
                    this.startActivityForResult(Intent.createChooser(shareIntent, "Recommend via..."), 3);
                } catch (Exception e) {
                }
                break;
            case R.id.nav_facebook:
                this.startActivityForResult(createFacebookIntent(getApplicationContext()), 1010);
                break;
            case R.id.nav_instagram:
                this.startActivityForResult(createInstagramIntent(getApplicationContext()), 1011);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Keys use the "start=end" form that buildStyledText and WordMovementMethod build.
     */
    public boolean isSpanSelected(String key) {
        return selectedWords.contains(key);
    }

    /**
     * Fills a new ARGB_8888 bitmap of the canvas size with one colour. createBitmap throws when
     * imageWidth or imageHeight is 0.
     */
    public void createBackground(int color) {
        final Rect rect = new Rect(0, 0, imageWidth, imageHeight);
        backgroundBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    /**
     * Adds or removes the word's key, then copies the current fonts and colours into its WordStyle
     * and marks it styled or not. Example: key "3=7" finds the WordStyle with start 3 and end 7.
     * parseInt throws on a key without two numbers.
     */
    public void toggleSpanSelection(String key) {
        boolean selected;
        if (isSpanSelected(key)) {
            selectedWords.remove(key);
            selected = false;
        } else {
            selectedWords.add(key);
            selected = true;
        }
        // keys have the form "start=end"
        String[] split = key.split("=");
        int start = Integer.parseInt(split[0]);
        int end = Integer.parseInt(split[1]);

        for (WordStyle currSpan : (ArrayList<WordStyle>) wordStyles) {
            if (currSpan.getStart() != start || currSpan.getEnd() != end) {
                continue;
            }
            currSpan.setTextTypeface(textTypeface);
            currSpan.setPunchedTypeface(punchedTypeface);
            currSpan.setTextColor(textColor);
            currSpan.setPunchedColor(punchedColor);
            currSpan.setStyled(selected);
            break;
        }
    }

    /**
     * Scans the "Installed Fonts" folder under external storage for .ttf and .otf files and
     * publishes them through appClass. Without read permission it marks the scan as pending and
     * asks, and the grant handler calls it again. isPending true makes it return at once.
     */
    public void loadFonts(final boolean isPending) {
        if (!isPending) {
            if (hasReadPermission()) {
                // The list is cleared before the scan so a rescan does not repeat entries.
                if (installedFonts != null && installedFonts.size() > 0) {
                    installedFonts.clear();
                }
                if (storageState.isAvailable()) {
                    if (storageState.isWritable()) {
                        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                + getResources().getString(R.string.app_name) + "/Installed Fonts/");
                        // The folder is created so users have a place to copy fonts into.
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        if (directory.exists()) {
                            for (File file : directory.listFiles()) {
                                if (file.getName().endsWith(".ttf") || file.getName().endsWith(".otf")) {
                                    try {
                                        // only fonts that can be loaded are listed
                                        Typeface.createFromFile(file.getAbsolutePath());
                                        installedFonts.add(new FontItem(file.getName(), file.getAbsolutePath(), false));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, "Sorry! SD Card don't have write permission.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Sorry! SD Card not available.", Toast.LENGTH_SHORT).show();
                }
                // Published even when the card is missing, then holding whatever is left after the
                // clear.
                appClass.setInstalledFonts(installedFonts);
            } else {
                // 100004 tells the grant handler to clear fontLoadPending and call this again.
                permissionRequestCode = 100004;
                fontLoadPending = true;
                requestReadStoragePermission();
            }
        }
    }

    /**
     * Only the horizontal part changes; vertical centring is always added.
     */
    public void setTextGravity(int gravity) {
        mainTextView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * Copies the current fonts and colours into the matching WordStyle without changing whether it
     * is styled.
     */
    public void applySpanStyle(String key) {
        String[] split = key.split("=");
        int start = Integer.parseInt(split[0]);
        int end = Integer.parseInt(split[1]);
        for (WordStyle currSpan : (ArrayList<WordStyle>) wordStyles) {
            if (currSpan.getStart() != start || currSpan.getEnd() != end) {
                continue;
            }
            currSpan.setTextTypeface(textTypeface);
            currSpan.setPunchedTypeface(punchedTypeface);
            currSpan.setTextColor(textColor);
            currSpan.setPunchedColor(punchedColor);
            break;
        }
    }

    /**
     * Loads the background, then resets every adjustment. With isBitmap false the background comes
     * from the template at templatePosition by its type; with true, from backgroundUri as already
     * set by a crop or store pick. applyImage sizes the canvas before loadImage starts the load.
     */
    public void applyTemplate(final boolean isBitmap) {
        gpuImageView.requestRender();
        if (!isBitmap) {
            try {
                Template template = (Template) templateAdapter.getItem(templatePosition);

                // type 0: bundled drawable, 1: saved template, 2: gallery image
                if (template.getType() == 0) {
                    // Bundled backgrounds are drawable resources named by the template.
                    backgroundUri = "android.resource://" + getPackageName() + "/drawable/" + template.getBackground();
                    applyImage(null, true);
                    loadImage(true);
                } else if (template.getType() == 1) {
                    backgroundUri = "file://" + getTemplateDir() + "/" + template.getBackground();
                    applyImage(BitmapFactory.decodeFile(Uri.parse(backgroundUri).getPath()), false);
                    loadImage(true);
                } else if (template.getType() == 2) {
                    backgroundUri = "file://" + getGalleryDir() + "/" + template.getBackground();
                    applyImage(BitmapFactory.decodeFile(Uri.parse(backgroundUri).getPath()), false);
                    loadImage(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // backgroundUri must point to a readable file, since this branch is outside the try.
            applyImage(BitmapFactory.decodeFile(Uri.parse(backgroundUri).getPath()), false);
            loadImage(true);
        }

        brightnessProgress = brightnessDefault;
        hueProgress = hueDefault;
        contrastProgress = contrastDefault;
        saturationProgress = saturationDefault;
        blurProgress = blurDefault;
        vintageProgress = vintageDefault;

        // The vignette goes back to the centre with start 0.75, which is where
        // VintageChangeListener puts position 100.
        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        vignetteFilter.setVignetteCenter(center);
        vignetteFilter.setVignetteStart(0.75f);
        // With the defaults above these are neutral: blur 0, brightness 0, saturation 1.0,
        // contrast 1.0 and hue 0 degrees.
        blurFilter.setBlurSize(lerpPercent(blurProgress, 0.0f, 10.0f));
        brightnessFilter.setBrightness(lerpPercent(brightnessProgress, -1.0f, 1.0f));
        saturationFilter.setSaturation(lerpPercent(saturationProgress, 0.0f, 2.0f));
        contrastFilter.setContrast(lerpPercent(contrastProgress, 0.0f, 4.0f));
        hueFilter.setHue(lerpPercent(hueProgress, -180.0f, 180.0f));
        // The group is rebuilt without a preset; currentFilter itself is not reset.
        rebuildFilter(null);
        // The image is shown unfiltered for now; the ImageLoadedRunnable posted by loadImage runs
        // later and applies the group.
        applyFilter(true);

        backgroundLoaded = true;
    }

    /**
     * Same inset box as resetLayout, using the current canvas size, and the given horizontal
     * gravity.
     */
    public void resetTextBox(int gravity) {
        textParams = (FrameLayout.LayoutParams) mainTextView.getLayoutParams();
        textParams.width = imageWidth - 20;
        textParams.height = imageHeight - 20;
        textParams.leftMargin = 10;
        textParams.topMargin = 10;
        mainTextView.setLayoutParams(textParams);
        mainTextView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * With local false nothing happens. Otherwise the URI is handed to the GPU view, and a
     * runnable posted behind it hides the progress and applies the filter group.
     */
    public void loadImage(final boolean local) {
        if (local) {
            try {
                gpuImageView.setImage(Uri.parse(backgroundUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            gpuImageView.post(new ImageLoadedRunnable(this));
        }
    }

    /**
     * With disable true, the image is shown through a plain GPUImageFilter with no adjustments. With
     * false, the current group is applied.
     */
    public void applyFilter(final boolean disable) {
        try {
            if (disable) {
                gpuImageView.setFilter(new GPUImageFilter());
            } else {
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true removes the shadow (radius 0); false applies the stored radius, offsets and colour.
     */
    public void setShadow(final boolean isDisabled) {
        if (isDisabled) {
            mainTextView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
        } else {
            mainTextView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    /**
     * Full-screen editor for the quote and author, opened with the keyboard up and prefilled from
     * the quote fields. With allowIndirectclosing true the dialog is not cancelable, so back and
     * outside taps do not close it and only its buttons do. The strip and the tool bar are hidden
     * while it is open.
     */
    public void showTextPicker(boolean allowIndirectclosing) {
        dialog = new Dialog(this, R.style.PauseDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.TOP;
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);

        // Asks for the keyboard to be shown when the window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView textViewNoQuote = (TextView) dialog.findViewById(R.id.textViewNoQuote);
        textViewNoQuote.setVisibility(View.GONE);
        final ListView listView = (ListView) dialog.findViewById(R.id.listViewRecent);
        // recentQuoteAdapter may still be null when bindViews opens the picker before
        // loadRecentQuotes has run; StatusHistoryClickListener sets the adapter again when the
        // list is shown.
        listView.setAdapter(recentQuoteAdapter);
        listView.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.layoutTextPicker);
        relativeLayout.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
        relativeLayout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        relativeLayout.requestLayout();
        // Posted because the layout's height is known only after it has been laid out.
        relativeLayout.post(new TextPickerLayoutRunnable(this, listView, relativeLayout));

        final EditText textViewQuoteSelection = (EditText) dialog.findViewById(R.id.textViewQuoteSelection);
        final EditText textViewAuthor = (EditText) dialog.findViewById(R.id.textViewAuthor);
        ImageView btn_close_dialog = (ImageView) dialog.findViewById(R.id.btn_close_dialog);
        ImageView imageView3 = (ImageView) dialog.findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) dialog.findViewById(R.id.imageView4);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        ImageView imageView1 = (ImageView) dialog.findViewById(R.id.imageView1);
        ImageView imageViewStatusHistory = (ImageView) dialog.findViewById(R.id.imageViewStatusHistory);

        textViewQuoteSelection.setText(quote);
        textViewAuthor.setText(author);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (allowIndirectclosing) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        textViewQuoteSelection.setFocusable(true);
        textViewQuoteSelection.setFocusableInTouchMode(true);
        textViewQuoteSelection.requestFocus();
        imm.showSoftInput(textViewQuoteSelection, 0);
        // Hidden while the picker is up; TextPickerDismissListener and onBackPressed show them
        // again.
        galleryListView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        listView.setOnItemClickListener(new RecentQuoteClickListener(this, textViewAuthor, textViewQuoteSelection));

        listView.setOnItemLongClickListener(new RecentQuoteLongClickListener(this));

        imageView1.setOnClickListener(new ImageView1ClickListener(this));
        btn_close_dialog.setOnClickListener(new CloseTextPickerClickListener(this, allowIndirectclosing));

        imageView3.setOnClickListener(new ImageView3ClickListener(this, textViewQuoteSelection, textViewAuthor));
        imageView4.setOnClickListener(new ImageView4ClickListener(this, textViewQuoteSelection, textViewAuthor, textViewNoQuote, listView));
        imageView.setOnClickListener(new ImageViewClickListener(this, textViewQuoteSelection, textViewAuthor));

        textViewQuoteSelection.setOnFocusChangeListener(new QuoteFocusChangeListener(this, listView, imm, textViewQuoteSelection));

        textViewAuthor.setOnFocusChangeListener(new AuthorFocusChangeListener(this, listView, imm, textViewAuthor));
        imageViewStatusHistory.setOnClickListener(new StatusHistoryClickListener(this, textViewNoQuote, listView, textViewQuoteSelection, textViewAuthor, imm));
        dialog.setOnDismissListener(new TextPickerDismissListener(this));
        dialog.show();
    }

    /**
     * Rebuilds the canvas text over the same word offsets as buildStyledText without recreating
     * the WordStyle list. isStyleSelected true paints punched words with the current punched font
     * and colour and copies the current settings into every WordStyle. false, used after a tap,
     * paints punched words from their stored WordStyle.
     */
    public SpannableString buildSpannableText(final boolean isStyleSelected) {
        if (author.trim().length() > 0) {
            displayText = quote + " \n\n" + author + " ";
            styledText = new SpannableString(quote + "\n\n " + author);
            styledText.setSpan(new RelativeSizeSpan(1.0f), 0, quote.length(), 0);
            styledText.setSpan(new RelativeSizeSpan(0.8f), quote.length(), quote.length() + 3, 0);
            styledText.setSpan(new RelativeSizeSpan(0.6f), quote.length(), quote.length() + author.length() + 3, 0);
        } else {
            displayText = quote + " ";
            styledText = new SpannableString(quote);
            styledText.setSpan(new RelativeSizeSpan(1.0f), 0, quote.length(), 0);
        }
        int previousStart = 0;
        int start = 0;
        try {
            for (int end = 0; end < displayText.length(); end++) {
                if (displayText.charAt(end) <= ' ' && previousStart <= displayText.length()) {
                    int nextStart = end + 1;
                    // StyledWordSpan extends QuoteWordSpan, so WordMovementMethod still finds
                    // these words with getSpans(QuoteWordSpan).
                    styledText.setSpan(new StyledWordSpan(this, Color.RED, Color.RED, Color.RED), start, end, Spanned.SPAN_COMPOSING);

                    if (isStyleSelected) {
                        if (!isSpanSelected(start + "=" + end)) {
                            styledText.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_COMPOSING);
                            styledText.setSpan(new CustomTypefaceSpan("", textTypeface), start, end, Spanned.SPAN_COMPOSING);
                        } else {
                            styledText.setSpan(new ForegroundColorSpan(punchedColor), start, end, Spanned.SPAN_COMPOSING);
                            styledText.setSpan(new CustomTypefaceSpan("", punchedTypeface), start, end, Spanned.SPAN_COMPOSING);
                        }
                        applySpanStyle(start + "=" + end);
                    } else if (!isSpanSelected(start + "=" + end)) {
                        styledText.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_COMPOSING);
                        styledText.setSpan(new CustomTypefaceSpan("", textTypeface), start, end, Spanned.SPAN_COMPOSING);
                    } else {
                        // If no WordStyle has these offsets, span is null, isStyled throws, and
                        // the catch returns the text with the remaining words unstyled.
                        WordStyle span = findSpanAt(start, end);
                        if (span.isStyled()) {
                            styledText.setSpan(new ForegroundColorSpan(span.getColor()), start, end, Spanned.SPAN_COMPOSING);
                            styledText.setSpan(new CustomTypefaceSpan("", span.getTypeface()), start, end, Spanned.SPAN_COMPOSING);
                        } else {
                            styledText.setSpan(new ForegroundColorSpan(punchedColor), start, end, Spanned.SPAN_COMPOSING);
                            styledText.setSpan(new CustomTypefaceSpan("", punchedTypeface), start, end, Spanned.SPAN_COMPOSING);
                        }
                    }
                    previousStart = start;
                    start = nextStart;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return styledText;
    }

    /**
     * Skipped when there is no quote, so the placeholder state is left as it is.
     */
    public void refreshText(boolean isStyleSelected) {
        if (!isTextEmpty) {
            styledText = buildSpannableText(isStyleSelected);
            mainTextView.setText(styledText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true there.
     */
    public boolean hasWritePermission() {
        boolean granted = false;
        int permission;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted = true;
        } else {
            String writePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
            permission = this.checkSelfPermission(writePermission);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        return granted;
    }

    /**
     * Same rule as hasWritePermission, for read access.
     */
    public boolean hasReadPermission() {
        boolean granted = false;
        int permission;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted = true;
        } else {
            String readPermission = "android.permission.READ_EXTERNAL_STORAGE";
            permission = this.checkSelfPermission(readPermission);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        return granted;
    }

    /**
     * A random int in the name makes each crop and saved template a new file in the template
     * folder; nextInt can be negative, which puts a minus sign in the name.
     */
    public String newImagePath() {
        return getTemplateDir() + "/QutoesCreator" + random.nextInt() + "_.png";
    }

    /**
     * gestureDetector must exist before the first touch, since ImageTouchListener passes every
     * event to it; onCreate runs this before bindViews.
     */
    public void setupGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureListener(this));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }

    /**
     * Billing gets the result first and consumes its own request codes; then the owned products
     * update the watermark and the ad flag. Other codes are handled below except 1010 and 1011,
     * the social links. Any exception in the handling is printed and the result is dropped.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            appClass.setPurchases(billingHelper.getPurchasedProducts());
            hideWatermark(billingHelper.getPurchasedProducts().contains(removeWatermarkKey));
            removeAdsPurchased = billingHelper.getPurchasedProducts().contains(removePopAdKey);
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode != 1010 && requestCode != 1011) {
                try {
                    // Templates created earlier in the session go back into the list if it was
                    // replaced meanwhile.
                    if (addedTemplates != null) {
                        for (Template item : (List<Template>) addedTemplates) {
                            if (!templates.contains(item)) {
                                templates.add(item);
                            }
                        }
                    }
                    File imageFile;
                    // Request 1 picks the crop's output file here and request 2 must find the same
                    // path, so it is kept in cropImagePath between the two.
                    if (!cropImagePath.equals("")) {
                        imageFile = new File(cropImagePath);
                    } else {
                        cropImagePath = newImagePath();
                        imageFile = new File(cropImagePath);
                    }
                    // Request codes handled below: 4 background store, 5 template manager, 1
                    // picked image, 2 crop, 3 recommend chooser, 8 saved-quotes list.
                    if (requestCode == 4) {
                        if (resultCode == RESULT_OK && data.hasExtra("image_path")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            options.inSampleSize = 1;
                            // The canvas loads the picked file from the store's path; a copy goes
                            // into the gallery folder for the new type 2 template.
                            backgroundUri = "file://" + data.getStringExtra("image_path");
                            File storeImage = new File(getGalleryDir(), new File(data.getStringExtra("image_path")).getName());
                            java.nio.file.Files.copy(new File(data.getStringExtra("image_path")).toPath(), storeImage.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                            // The new template copies the current template's text settings and
                            // only gets the new background.
                            Template item = (Template) templateAdapter.getItem(templatePosition);
                            Template template = new Template(item.getName(), item.getPadding(), storeImage.getName(),
                                    item.getTextColor(), item.getPunchedColor(), item.getTextFont(), item.getTextSpacing(),
                                    item.getTextSize(), item.getPunchedFont(), item.getPunchedSpacing(),
                                    item.getPunchedSize(), item.getAlignment(), 2, item.getCategory(), item.getVersion());
                            templates.add(template);
                            addedTemplates.add(template);
                            templateAdapter.notifyDataSetChanged();
                            applyTemplate(true);
                        }
                    } else if (requestCode == 5) {
                        // A missing extra counts as changed (default true).
                        if (resultCode == RESULT_OK && data.getBooleanExtra("isTemplateChanged", true)) {
                            if (templates.size() > 0) {
                                templates.clear();
                            }
                            templates = appDataStore.getTemplates();
                            Template item = new Template("", "30", "ic_color_picker.png", "#605063", "#A40052",
                                    "Century Gothic.ttf", "25", "60", "Century Gothic Bold.ttf", "25", "60", "1", 4, 0, "5");
                            if (!templates.contains(item)) {
                                templates.add(0, item);
                            }
                            // A new adapter replaces the old one, so the strip is given it here;
                            // the template grid dialog reads templateAdapter when it opens.
                            templateAdapter = new TemplateAdapter(this, templates);
                            galleryListView.setAdapter(templateAdapter);
                        }
                    } else if (requestCode == 1 && resultCode == RESULT_OK) {
                        super.onActivityResult(requestCode, resultCode, data);
                        Uri outputUri = Uri.fromFile(imageFile);
                        CropImageIntentBuilder cropBuilder =
                                new CropImageIntentBuilder(screenWidth,
                                        screenWidth, outputUri, maxImageWidth, maxImageHeight);
                        cropBuilder.setOutlineColor(-16537100);
                        cropBuilder.setSourceImage(data.getData());
                        // The crop's result returns as request 2 and is written to imageFile.
                        this.startActivityForResult(cropBuilder.getIntent(this), 2);
                    } else if (requestCode == 2 && resultCode == RESULT_OK) {
                        super.onActivityResult(requestCode, resultCode, data);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inSampleSize = 1;
                        // The cropped image becomes a type 1 template, since its file is in the
                        // template folder.
                        backgroundUri = "file://" + imageFile.getAbsolutePath();
                        Template item = (Template) templateAdapter.getItem(templatePosition);
                        Template template = new Template(item.getName(), item.getPadding(), imageFile.getName(),
                                item.getTextColor(), item.getPunchedColor(), item.getTextFont(), item.getTextSpacing(),
                                item.getTextSize(), item.getPunchedFont(), item.getPunchedSpacing(),
                                item.getPunchedSize(), item.getAlignment(), 1, item.getCategory(), item.getVersion());
                        templates.add(template);
                        addedTemplates.add(template);
                        templateAdapter.notifyDataSetChanged();
                        // Cleared so the next gallery pick gets a new file name.
                        cropImagePath = "";
                        applyTemplate(true);
                        // Clears a pending read action (such as 100003 from the gallery button) so
                        // a later grant does not reopen the background dialog.
                        permissionRequestCode = 100000;
                    } else if (requestCode == 9 && resultCode == RESULT_OK && data.getBooleanExtra("isFontChanged", false)) {
                        loadFonts(false);
                    } else if (requestCode == 3) {
                        // After the recommend chooser returns, the interstitial shows unless ad
                        // removal is owned or no ad has loaded.
                        if (!removeAdsPurchased && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else if (requestCode == 8 && !data.getStringExtra("text").equals("")) {
                        quote = data.getStringExtra("text");
                        author = data.getStringExtra("author");
                        // The picked text fills the picker, and reaches the canvas only on
                        // confirm; originalQuote and originalAuthor keep the text placed last.
                        showTextPicker(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dismissing the open dialog does not end the handling. The same press then closes the drawer,
     * or brings back the tool bar the text picker hid, or leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            // Clears any flash colour left on the text box.
            mainTextView.setBackgroundColor(Color.TRANSPARENT);
        } else if (bottomLayout.getVisibility() == View.GONE) {
            this.updateLayoutForScreen();
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each toolbar button first dismisses the dialog in the shared slot, so only one of these
     * sheets is open at a time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_text:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showTextPicker(false);
                break;
            case R.id.btn_text_property:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showTextAttributesDialog();
                break;
            case R.id.btn_fonts:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showFontsDialog();
                break;
            case R.id.btn_color:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showColorDialog();
                break;
            case R.id.btn_effects:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showEffectsDialog();
                break;
            case R.id.btn_shadow:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showShadowDialog();
                break;
            case R.id.btn_background:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showBackgroundDialog();
                break;
            case R.id.btn_background_image:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showBackgroundTemplateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The setup order matters: initialize creates the adapters and state, setupGestureDetector the
     * detector used on touch, bindViews the views, and reloadTemplate then applies the template to
     * them. Ads, billing, the rate prompt and the layout pass follow.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate, so the window is built with it.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("" + getString(R.string.app_name));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The static code is shared by all instances, so it is reset here to "no pending action"
        // for this screen.
        permissionRequestCode = 100000;
        canWriteStorage = hasWritePermission();
        initialize();
        setupGestureDetector();
        bindViews();
        reloadTemplate(false);
        loadRecentQuotes();
        initAds();
        initBilling();
        showRateDialog();
        runLayoutPass();

        // At startup fontLoadPending is still false, so this scans the fonts at once when read
        // access is there.
        if (hasReadPermission()) {
            loadFonts(fontLoadPending);
        }
        // An image shared through LicenceActivity goes through the crop like a gallery pick.
        if (getIntent().hasExtra("sharedUri")) {
            // The result arrives through onActivityResult as request 1, so it goes on to the crop;
            // billingHelper already exists from initBilling above.
            onActivityResult(1, RESULT_OK, new Intent().setData((Uri) getIntent().getParcelableExtra("sharedUri")));
        }

        // A launcher intent reaching a screen that is not the task's root means the app was
        // already running, so this extra copy closes.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w(logTag, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
            }
        }
    }

    /** True from starting another screen or app until this screen is back in front. */
    public boolean isAppOpenAdBlocked() {
        return appOpenAdBlocked;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        appOpenAdBlocked = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appOpenAdBlocked = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            // images picked during this session are removed again
            if (addedTemplates != null) {
                for (Template item : (List<Template>) addedTemplates) {
                    File file = new File(getTemplateDir() + "/" + item.getBackground());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save_template:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.showSaveDialog();
                break;
            case R.id.menu_share_template:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.shareRequested = true;
                this.shareTemplate();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                // An empty grantResults array means the request was interrupted, and it counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.canWriteStorage = true;
                    if (permissionRequestCode == 100001) {
                        new SaveImageTask(this).execute();
                    }
                    if (permissionRequestCode == 100004) {
                        permissionRequestCode = 100000;
                        fontLoadPending = false;
                        // fontLoadPending is cleared first, so loadFonts(false) scans instead of
                        // returning.
                        loadFonts(fontLoadPending);
                    }
                    break;
                }
                this.canWriteStorage = false;
                this.showToast(this.getString(R.string.txt_external_storage_permission_error));
                break;
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionRequestCode == 100003) {
                        this.showBackgroundDialog();
                    }
                    if (permissionRequestCode == 100004) {
                        permissionRequestCode = 100000;
                        fontLoadPending = false;
                        loadFonts(fontLoadPending);
                        // When the fonts dialog asked, its open list now shows the scanned fonts.
                        if (fontPermissionListener != null) {
                            fontPermissionListener.showInstalledFonts();
                            fontPermissionListener = null;
                        }
                    }
                    break;
                }
                this.showToast(this.getString(R.string.txt_external_storage_permission_error));
                break;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- Text attributes dialog ----

    static final class AlignCenterClickListener implements View.OnClickListener {
        final MainActivity2 a;
        AlignCenterClickListener(MainActivity2 a) { this.a = a; }
        /**
         * setTextGravity adds vertical centring to each of these alignments.
         */
        @Override public void onClick(View v) { a.setTextGravity(Gravity.CENTER_HORIZONTAL); }
    }

    static final class AlignLeftClickListener implements View.OnClickListener {
        final MainActivity2 a;
        AlignLeftClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { a.setTextGravity(Gravity.LEFT); }
    }

    static final class AlignRightClickListener implements View.OnClickListener {
        final MainActivity2 a;
        AlignRightClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { a.setTextGravity(Gravity.RIGHT); }
    }

    /** One step of the text size, in pixels; the size stays as set (no refit). */
    static void stepTextSize(MainActivity2 a, boolean up) {
        a.mainTextView.setNeedsResize(false);
        // Example: 11 px stepped down gives max(10, 9) = 10, so the size never drops below 10 px.
        a.setTextSizeValue(Math.max(10f, a.mainTextView.getTextSize() + (up ? 2f : -2f)));
    }

    static void stepLineSpacing(MainActivity2 a, boolean up) {
        // Example: 1.0 stepped up gives 1.05; stepped down repeatedly it stops at 0.5.
        a.applyLineSpacing(Math.max(0.5f, a.lineSpacing + (up ? 0.05f : -0.05f)), false);
    }

    static final class TextSizeIncreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        TextSizeIncreaseClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { stepTextSize(a, true); }
    }

    static final class TextSizeDecreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        TextSizeDecreaseClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { stepTextSize(a, false); }
    }

    static final class LineSpacingIncreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        LineSpacingIncreaseClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { stepLineSpacing(a, true); }
    }

    static final class LineSpacingDecreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        LineSpacingDecreaseClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { stepLineSpacing(a, false); }
    }

    /** While the button is held (after 400 ms), repeats its step every 100 ms; the tap itself is the click. */
    abstract static class HoldRepeatListener implements View.OnTouchListener, Runnable {
        /**
         * up chooses the direction of the step; view is the button being held, kept for
         * rescheduling.
         */
        final MainActivity2 a;
        final boolean up;
        View view;
        HoldRepeatListener(MainActivity2 a, boolean up) { this.a = a; this.up = up; }
        abstract void step();
        @Override public void run() {
            step();
            // Reposts itself, so the step repeats every 100 ms until ACTION_UP or ACTION_CANCEL
            // removes the callback.
            view.postDelayed(this, 100);
        }
        @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view = v;
                // The first repeat comes 400 ms after the press, so a short tap gives only the
                // click's single step.
                v.postDelayed(this, 400);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.removeCallbacks(this);
            }
            // Returning false leaves the event to the click listener, so the tap still reaches
            // onClick; a release after a hold therefore adds one more step.
            return false;
        }
    }

    static final class TextSizeTouchListener extends HoldRepeatListener {
        TextSizeTouchListener(MainActivity2 a, boolean up) { super(a, up); }
        @Override void step() { stepTextSize(a, up); }
    }

    static final class LineSpacingTouchListener extends HoldRepeatListener {
        LineSpacingTouchListener(MainActivity2 a, boolean up) { super(a, up); }
        @Override void step() { stepLineSpacing(a, up); }
    }

    static final class FrameWidthIncreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        FrameWidthIncreaseClickListener(MainActivity2 a) { this.a = a; }
        /**
         * Example: a 600 px box becomes 610 px, and the true flag moves its left edge 5 px left to
         * keep it centred.
         */
        @Override public void onClick(View v) { a.applyTextWidth(a.textParams.width + 10, true); }
    }

    static final class FrameWidthDecreaseClickListener implements View.OnClickListener {
        final MainActivity2 a;
        FrameWidthDecreaseClickListener(MainActivity2 a) { this.a = a; }
        /**
         * The false flag moves the left edge 5 px right as the box loses 10 px.
         */
        @Override public void onClick(View v) { a.applyTextWidth(a.textParams.width - 10, false); }
    }

    // ---- Text picker dialog ----

    /** Shows the typed quote and author on the canvas, keeps them in the recent quotes and closes. */
    static final class ImageView3ClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final EditText quoteEdit, authorEdit;
        ImageView3ClickListener(MainActivity2 a, EditText quoteEdit, EditText authorEdit) { this.a = a; this.quoteEdit = quoteEdit; this.authorEdit = authorEdit; }
        @Override public void onClick(View v) {
            String quoteText = quoteEdit.getText().toString().trim();
            String authorText = authorEdit.getText().toString().trim();
            // A blank quote clears the canvas in setQuote and is not stored below.
            a.setQuote(quoteText, authorText);
            if (!quoteText.isEmpty()) {
                // The list is reloaded so the next history view includes this quote.
                a.appDataStore.addRecentQuote(quoteText, authorText);
                a.loadRecentQuotes();
            }
            // Dismissing runs TextPickerDismissListener, which brings back the strip and the tool
            // bar.
            a.dialog.dismiss();
        }
    }

    /** Clears both fields. */
    static final class ImageViewClickListener implements View.OnClickListener {
        final EditText quoteEdit, authorEdit;
        ImageViewClickListener(MainActivity2 a, EditText quoteEdit, EditText authorEdit) { this.quoteEdit = quoteEdit; this.authorEdit = authorEdit; }
        @Override public void onClick(View v) {
            quoteEdit.setText("");
            authorEdit.setText("");
        }
    }

    /** Puts back the quote and author shown on the canvas, and closes the recent list. */
    static final class ImageView4ClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final EditText quoteEdit, authorEdit;
        final TextView noQuote;
        final ListView listView;
        ImageView4ClickListener(MainActivity2 a, EditText quoteEdit, EditText authorEdit, TextView noQuote, ListView listView) {
            this.a = a; this.quoteEdit = quoteEdit; this.authorEdit = authorEdit; this.noQuote = noQuote; this.listView = listView;
        }
        @Override public void onClick(View v) {
            // The restored text can differ from the fields: a catalogue pick fills quote and
            // author, but originalQuote and originalAuthor keep what setQuote placed last.
            quoteEdit.setText(a.originalQuote);
            authorEdit.setText(a.originalAuthor);
            noQuote.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /** Opens the quotes catalogue; its pick comes back on request 8. */
    static final class ImageView1ClickListener implements View.OnClickListener {
        final MainActivity2 a;
        ImageView1ClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) {
            // The picker closes first; a pick then reopens it through onActivityResult.
            a.dialog.dismiss();
            a.startActivityForResult(new Intent(a, QuotesActivity1.class), 8);
        }
    }

    /** Shows or hides the recent quotes (or the "no quote" note) and hides the keyboard. */
    static final class StatusHistoryClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final TextView noQuote;
        final ListView listView;
        final EditText quoteEdit, authorEdit;
        final InputMethodManager imm;
        StatusHistoryClickListener(MainActivity2 a, TextView noQuote, ListView listView, EditText quoteEdit, EditText authorEdit, InputMethodManager imm) {
            this.a = a; this.noQuote = noQuote; this.listView = listView; this.quoteEdit = quoteEdit; this.authorEdit = authorEdit; this.imm = imm;
        }
        @Override public void onClick(View v) {
            // The tap shows the history when neither the list nor the "no quote" note is visible,
            // and hides both otherwise.
            boolean show = listView.getVisibility() != View.VISIBLE && noQuote.getVisibility() != View.VISIBLE;
            // loadRecentQuotes builds a new adapter each time, so the list is given the current
            // one.
            listView.setAdapter(a.recentQuoteAdapter);
            boolean empty = a.recentQuotes == null || a.recentQuotes.isEmpty();
            // The list appears when there are quotes, the note when there are none.
            listView.setVisibility(show && !empty ? View.VISIBLE : View.GONE);
            noQuote.setVisibility(show && empty ? View.VISIBLE : View.GONE);
            quoteEdit.clearFocus();
            authorEdit.clearFocus();
            // The keyboard goes away so the list has room.
            imm.hideSoftInputFromWindow(quoteEdit.getWindowToken(), 0);
        }
    }

    /**
     * The close button dismisses even a non-cancelable picker; that flag only blocks back and
     * outside taps, and this listener ignores it.
     */
    static final class CloseTextPickerClickListener implements View.OnClickListener {
        final MainActivity2 a;
        CloseTextPickerClickListener(MainActivity2 a, boolean allowIndirectClosing) { this.a = a; }
        @Override public void onClick(View v) { a.dialog.dismiss(); }
    }

    /** The picker hid the template strip and the tool bar: they come back when it closes. */
    static final class TextPickerDismissListener implements DialogInterface.OnDismissListener {
        final MainActivity2 a;
        TextPickerDismissListener(MainActivity2 a) { this.a = a; }
        @Override public void onDismiss(DialogInterface dialog) {
            a.updateLayoutForScreen();
            a.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Once the picker is laid out, the recent list takes its lower half. */
    static final class TextPickerLayoutRunnable implements Runnable {
        final ListView listView;
        final RelativeLayout layout;
        TextPickerLayoutRunnable(MainActivity2 a, ListView listView, RelativeLayout layout) { this.listView = listView; this.layout = layout; }
        @Override public void run() {
            listView.getLayoutParams().height = layout.getHeight() / 2;
            listView.requestLayout();
        }
    }

    /**
     * Fills the fields from the tapped recent quote without applying it; the confirm button does
     * that.
     */
    static final class RecentQuoteClickListener implements AdapterView.OnItemClickListener {
        final EditText authorEdit, quoteEdit;
        RecentQuoteClickListener(MainActivity2 a, EditText authorEdit, EditText quoteEdit) { this.authorEdit = authorEdit; this.quoteEdit = quoteEdit; }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecentQuoteItem item = (RecentQuoteItem) parent.getItemAtPosition(position);
            quoteEdit.setText(item.getBody());
            authorEdit.setText(item.getAuthor());
        }
    }

    /** Deletes the held recent quote. */
    static final class RecentQuoteLongClickListener implements AdapterView.OnItemLongClickListener {
        final MainActivity2 a;
        RecentQuoteLongClickListener(MainActivity2 a) { this.a = a; }
        @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            a.appDataStore.deleteRecentQuote(((RecentQuoteItem) parent.getItemAtPosition(position)).getQuoteId());
            a.loadRecentQuotes();
            ((ListView) parent).setAdapter(a.recentQuoteAdapter);
            // Returning true consumes the long press, so no item click follows.
            return true;
        }
    }

    /** A field taking focus closes the recent list and brings up the keyboard. */
    static class QuoteFocusChangeListener implements View.OnFocusChangeListener {
        final ListView listView;
        final InputMethodManager imm;
        final EditText edit;
        QuoteFocusChangeListener(MainActivity2 a, ListView listView, InputMethodManager imm, EditText edit) { this.listView = listView; this.imm = imm; this.edit = edit; }
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                listView.setVisibility(View.GONE);
                imm.showSoftInput(edit, 0);
            }
        }
    }

    /**
     * The author field behaves exactly like the quote field.
     */
    static final class AuthorFocusChangeListener extends QuoteFocusChangeListener {
        AuthorFocusChangeListener(MainActivity2 a, ListView listView, InputMethodManager imm, EditText edit) { super(a, listView, imm, edit); }
    }

    // ---- Fonts dialog ----

    static final class FontTargetChangeListener implements RadioGroup.OnCheckedChangeListener {
        final MainActivity2 a;
        FontTargetChangeListener(MainActivity2 a) { this.a = a; }
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) { a.textFontSelected = checkedId == R.id.text_font; }
    }

    /** The tapped font becomes the plain or the punched font, as the tab says. */
    static final class FontItemClickListener implements AdapterView.OnItemClickListener {
        final MainActivity2 a;
        final SegmentedGroup segmented;
        FontItemClickListener(MainActivity2 a, SegmentedGroup segmented) { this.a = a; this.segmented = segmented; }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FontItem font = (FontItem) parent.getItemAtPosition(position);
            // Bundled fonts are asset paths loaded through FontCache; installed ones are read from
            // their file, which loadFonts already tested with createFromFile.
            Typeface typeface = font.isBundled() ? FontCache.getTypeface(a.getApplicationContext(), font.getPath())
                    : Typeface.createFromFile(font.getPath());
            if (segmented.getCheckedRadioButtonId() == R.id.text_font) {
                a.textTypeface = typeface;
                a.textFontName = font.getName();
            } else {
                a.punchedTypeface = typeface;
                a.punchedFontName = font.getName();
            }
            // true rebuilds the spans with the new typeface and copies it into every WordStyle.
            a.refreshText(true);
        }
    }

    /** Holding an installed font offers to delete its file. */
    static final class FontItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final MainActivity2 a;
        final View noPermission, noFont;
        FontItemLongClickListener(MainActivity2 a, View noPermission, View noFont) { this.a = a; this.noPermission = noPermission; this.noFont = noFont; }
        @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final FontItem font = (FontItem) parent.getItemAtPosition(position);
            if (font.isBundled()) {
                // Bundled fonts cannot be deleted; returning false lets the long press go on as
                // usual.
                return false;
            }
            new AlertDialog.Builder(a).setMessage(a.getString(R.string.txt_delete_font, font.getName()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        a.deleteFont(font);
                        // Once the last installed font is gone, the empty-folder note appears if
                        // the installed list is selected.
                        noFont.setVisibility(!a.useDefaultFonts && a.appClass.getInstalledFonts().isEmpty() ? View.VISIBLE : View.GONE);
                    }).show();
            return true;
        }
    }

    /** On: the bundled fonts. Off: the installed ones, or why there are none. */
    static final class FontSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        final MainActivity2 a;
        final ListView listView;
        final View noPermission, noFont;
        FontSwitchChangeListener(MainActivity2 a, ListView listView, View noPermission, View noFont, RadioButton textFont, RadioButton punchedFont) {
            this.a = a; this.listView = listView; this.noPermission = noPermission; this.noFont = noFont;
        }
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            a.useDefaultFonts = isChecked;
            // The new adapter is also stored in fontAdapter, so deleteFont refreshes the list that
            // is shown.
            a.fontAdapter = new FontAdapter(a.getApplicationContext(), isChecked ? a.fonts : a.appClass.getInstalledFonts());
            listView.setAdapter(a.fontAdapter);
            // The permission note shows only for the installed list without read access; the
            // empty-folder note only with access and no fonts.
            noPermission.setVisibility(!isChecked && !a.hasReadPermission() ? View.VISIBLE : View.GONE);
            noFont.setVisibility(!isChecked && a.hasReadPermission() && a.appClass.getInstalledFonts().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Asks for read access (or, when it is there, scans the installed fonts at once). */
    static final class AllowPermissionClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final ListView listView;
        final View noPermission, noFont;
        AllowPermissionClickListener(MainActivity2 a, ListView listView, View noPermission, View noFont, Button button) {
            this.a = a; this.listView = listView; this.noPermission = noPermission; this.noFont = noFont;
        }
        @Override public void onClick(View v) {
            // Marks the scan as wanted, so the grant handler runs loadFonts for it.
            a.fontLoadPending = false;
            permissionRequestCode = 100004;
            if (!a.hasReadPermission()) {
                // Kept so onRequestPermissionsResult can fill this dialog's list after the grant.
                a.fontPermissionListener = this;
                a.requestReadStoragePermission();
                return;
            }
            a.loadFonts(false);
            showInstalledFonts();
        }
        /** The open dialog lists the scanned fonts, also once the asked permission is granted. */
        void showInstalledFonts() {
            a.fontAdapter = new FontAdapter(a.getApplicationContext(), a.appClass.getInstalledFonts());
            listView.setAdapter(a.fontAdapter);
            noPermission.setVisibility(View.GONE);
            noFont.setVisibility(a.appClass.getInstalledFonts().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    static final class InstallFontsVideoClickListener implements View.OnClickListener {
        final MainActivity2 a;
        InstallFontsVideoClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) {
            // Opens the help video address from resources in whatever app handles it.
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.install_fonts_video_url))));
        }
    }

    // ---- Colour dialogs ----

    static void setTargetColor(MainActivity2 a, boolean text, int color) {
        if (text) {
            a.textColor = color;
        } else {
            a.punchedColor = color;
        }
        a.refreshText(true);
    }

    /**
     * Stores the target in textColorSelected for the drag listener and the next opening, and moves
     * the wheel to that target's colour.
     */
    static final class ColorTargetChangeListener implements RadioGroup.OnCheckedChangeListener {
        final MainActivity2 a;
        ColorTargetChangeListener(MainActivity2 a) { this.a = a; }
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            a.textColorSelected = checkedId == R.id.text_color;
            a.colorDialog.setColor(a.textColorSelected ? a.textColor : a.punchedColor);
        }
    }

    static final class ColorPickerListener implements ColorPicker.OnColorChangedListener {
        final MainActivity2 a;
        ColorPickerListener(MainActivity2 a) { this.a = a; }
        /**
         * Follows the wheel while dragging and recolours the target chosen by the tab.
         */
        @Override public void onColorChanged(int color) { setTargetColor(a, a.textColorSelected, color); }
    }

    static final class ColorDialogListener implements ColorPicker.OnColorSelectedListener {
        final MainActivity2 a;
        final SegmentedGroup segmented;
        ColorDialogListener(MainActivity2 a, SegmentedGroup segmented) { this.a = a; this.segmented = segmented; }
        /**
         * The final pick goes to the target of the tab checked at that moment.
         */
        @Override public void onColorSelected(int color) { setTargetColor(a, segmented.getCheckedRadioButtonId() == R.id.text_color, color); }
    }

    /** On: the colour grid; off: the wheel. */
    static final class ColorPickerSwitchListener implements CompoundButton.OnCheckedChangeListener {
        final View tune, grid;
        ColorPickerSwitchListener(MainActivity2 a, View tune, View grid) { this.tune = tune; this.grid = grid; }
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            tune.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            grid.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    static final class ColorGridClickListener implements AdapterView.OnItemClickListener {
        final MainActivity2 a;
        final SegmentedGroup segmented;
        ColorGridClickListener(MainActivity2 a, SegmentedGroup segmented) { this.a = a; this.segmented = segmented; }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped colour goes to the current tab's target; its position is remembered for
            // the background dialog's wheel.
            int color = Color.parseColor(((ColorItem) a.colors.get(position)).getColor());
            a.selectedColorIndex = position;
            setTargetColor(a, segmented.getCheckedRadioButtonId() == R.id.text_color, color);
        }
    }

    /** A grid colour becomes the plain background of the canvas. */
    static final class BackgroundColorClickListener implements AdapterView.OnItemClickListener {
        final MainActivity2 a;
        BackgroundColorClickListener(MainActivity2 a, ColorGridAdapter adapter) { this.a = a; }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            a.selectedColorIndex = position;
            // The bitmap has the current canvas size, and the filter group is applied to it, so
            // the effects stay.
            a.createBackground(Color.parseColor(((ColorItem) a.colors.get(position)).getColor()));
            a.gpuImageView.setImage(a.backgroundBitmap);
            a.applyFilter(false);
        }
    }

    // ---- Shadow dialog ----

    static final class ShadowColorListener implements ColorPicker.OnColorChangedListener {
        final MainActivity2 a;
        ShadowColorListener(MainActivity2 a) { this.a = a; }
        @Override public void onColorChanged(int color) {
            a.shadowColor = color;
            a.setShadow(false);
        }
    }

    static final class ShadowDialogListener implements ColorPicker.OnColorSelectedListener {
        final MainActivity2 a;
        ShadowDialogListener(MainActivity2 a) { this.a = a; }
        @Override public void onColorSelected(int color) {
            a.shadowColor = color;
            a.setShadow(false);
        }
    }

    /**
     * The colour tab shows the wheel; any other tab shows the size bars.
     */
    static final class ShadowTabChangeListener implements RadioGroup.OnCheckedChangeListener {
        final View colorLayout, sizeLayout;
        ShadowTabChangeListener(MainActivity2 a, View colorLayout, View sizeLayout) { this.colorLayout = colorLayout; this.sizeLayout = sizeLayout; }
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            colorLayout.setVisibility(checkedId == R.id.text_shadow_color ? View.VISIBLE : View.GONE);
            sizeLayout.setVisibility(checkedId == R.id.text_shadow_color ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Base for the SeekBar listeners here: only onProgressChanged matters, so the start and stop
     * callbacks are empty.
     */
    abstract static class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        final MainActivity2 a;
        ProgressListener(MainActivity2 a) { this.a = a; }
        @Override public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    }

    /** The offset bars run 0..200 around 100: the shadow moves -100..100 px. */
    static final class ShadowLeftRightChangeListener extends ProgressListener {
        ShadowLeftRightChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            a.shadowLeftRightProgress = progress;
            // Example: position 150 gives 150 - 100 = 50 px to the right, and 40 gives -60 px
            // (left).
            a.shadowDx = progress - a.shadowLeftRightMax / 2f;
            a.setShadow(false);
        }
    }

    static final class ShadowTopDownChangeListener extends ProgressListener {
        ShadowTopDownChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            a.shadowTopDownProgress = progress;
            // Same mapping downwards: position 130 moves the shadow 30 px down, 70 moves it 30 px
            // up.
            a.shadowDy = progress - a.shadowTopDownMax / 2f;
            a.setShadow(false);
        }
    }

    /** The radius bar runs 0..200: 0..25 px. */
    static final class ShadowRadiusChangeListener extends ProgressListener {
        ShadowRadiusChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            a.shadowRadiusProgress = progress;
            // Example: position 40 gives 40 / 8 = 5 px of blur.
            a.shadowRadius = progress / 8f;
            a.setShadow(false);
        }
    }

    static final class ResetShadowClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final SeekBar topDown, leftRight, radius;
        ResetShadowClickListener(MainActivity2 a, ImageView reset, SeekBar topDown, SeekBar leftRight, SeekBar radius) {
            this.a = a; this.topDown = topDown; this.leftRight = leftRight; this.radius = radius;
        }
        /**
         * setProgress fires the bar listeners, which write the shadow fields, so the fields are
         * set after it. Position 1 on the radius bar gives 0.125 px, which the next lines replace
         * with 0.
         */
        @Override public void onClick(View v) {
            topDown.setProgress(a.shadowTopDownMax / 2);
            leftRight.setProgress(a.shadowLeftRightMax / 2);
            radius.setProgress(1);
            a.shadowDx = 0;
            a.shadowDy = 0;
            a.shadowRadius = 0;
            a.shadowColor = Color.BLACK;
            a.shadowDialog.setColor(Color.BLACK);
            a.setShadow(false);
        }
    }

    // ---- Effects dialog ----

    static final class ShowFiltersClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final View filters, enhancement;
        ShowFiltersClickListener(MainActivity2 a, View filters, View enhancement) { this.a = a; this.filters = filters; this.enhancement = enhancement; }
        @Override public void onClick(View v) {
            // Remembered so the dialog reopens on the presets tab.
            a.showFilters = true;
            filters.setVisibility(View.VISIBLE);
            enhancement.setVisibility(View.GONE);
        }
    }

    static final class ShowEnhancementClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final View filters, enhancement;
        ShowEnhancementClickListener(MainActivity2 a, View filters, View enhancement) { this.a = a; this.filters = filters; this.enhancement = enhancement; }
        @Override public void onClick(View v) {
            // Remembered so the dialog reopens on the adjustments tab.
            a.showFilters = false;
            filters.setVisibility(View.GONE);
            enhancement.setVisibility(View.VISIBLE);
        }
    }

    /** The tapped preset joins the adjustments at half strength; the RGB preset shows its channel bars. */
    static final class FilterItemClickListener implements AdapterView.OnItemClickListener {
        final MainActivity2 a;
        final FilterProvider provider;
        final FilterAdapter adapter;
        final ArrayList<View> extraUI;
        final SeekBar greenSeekBar, redSeekBar, strength;
        final TextView nameView;
        FilterItemClickListener(MainActivity2 a, FilterProvider provider, FilterAdapter adapter, ArrayList<View> extraUI, SeekBar greenSeekBar,
                                SeekBar redSeekBar, TextView nameView, SeekBar strength) {
            this.a = a; this.provider = provider; this.adapter = adapter; this.extraUI = extraUI; this.greenSeekBar = greenSeekBar;
            this.redSeekBar = redSeekBar; this.nameView = nameView; this.strength = strength;
        }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            a.currentFilter = provider.createFilter(position);
            // rgbFilter is set before the channel bars move, so their listeners act on this new
            // filter.
            a.rgbFilter = a.currentFilter instanceof GPUImageRGBFilter ? (GPUImageRGBFilter) a.currentFilter : null;
            a.filterName = adapter.getItem(position);
            a.selectedFilterIndex = position;
            adapter.setSelectedPosition(position);
            nameView.setText(a.filterName);
            for (View extra : extraUI) {
                extra.setVisibility(a.rgbFilter != null ? View.VISIBLE : View.GONE);
            }
            // Both channel bars go to 100, full channel, which their listeners turn into 1.0.
            redSeekBar.setProgress(100);
            greenSeekBar.setProgress(100);
            strength.setVisibility(View.VISIBLE);
            strength.setProgress(50);
            // setProgress(50) fires nothing when the bar already sits at 50, so the strength is
            // applied here directly.
            FilterProvider.adjust(a.currentFilter, 50);
            a.rebuildFilter(a.currentFilter);
            a.applyFilter(false);
        }
    }

    static final class FilterProcessChangeListener extends ProgressListener {
        FilterProcessChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The preset is already in the group, so it is changed in place and the view redrawn
            // without rebuilding.
            FilterProvider.adjust(a.currentFilter, progress);
            a.gpuImageView.requestRender();
        }
    }

    /** Red channel of the RGB preset, 0..1. */
    static final class RedChannelChangeListener extends ProgressListener {
        RedChannelChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (a.rgbFilter != null) {
                // Example: position 60 gives a red factor of 0.6.
                a.rgbFilter.setRed(progress / 100f);
                a.gpuImageView.requestRender();
            }
        }
    }

    /** Green channel of the RGB preset, 0..1 (the strength bar sets blue, FilterProvider.adjust). */
    static final class GreenChannelChangeListener extends ProgressListener {
        GreenChannelChangeListener(MainActivity2 a) { super(a); }
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (a.rgbFilter != null) {
                // Example: position 25 gives a green factor of 0.25.
                a.rgbFilter.setGreen(progress / 100f);
                a.gpuImageView.requestRender();
            }
        }
    }

    /** Only the checked adjustment's bar shows, under its name. */
    static final class EffectTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
        final RadioButton[] buttons;
        final TextView preview;
        final SeekBar[] bars;
        EffectTypeChangeListener(MainActivity2 a, RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, RadioButton r5, RadioButton r6,
                                 TextView preview, SeekBar s1, SeekBar s2, SeekBar s3, SeekBar s4, SeekBar s5, SeekBar s6) {
            buttons = new RadioButton[]{r1, r2, r3, r4, r5, r6};
            bars = new SeekBar[]{s1, s2, s3, s4, s5, s6};
            this.preview = preview;
        }
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < buttons.length; i++) {
                // The bar at the same index as the checked button shows and the others hide; the
                // preview label takes the button's text.
                bars[i].setVisibility(buttons[i].getId() == checkedId ? View.VISIBLE : View.GONE);
                if (buttons[i].getId() == checkedId) {
                    preview.setText(buttons[i].getText());
                }
            }
        }
    }

    /** Each adjustment bar sets its filter with applyTemplate's mapping, then the group is shown again. */
    abstract static class EffectChangeListener extends ProgressListener {
        EffectChangeListener(MainActivity2 a) { super(a); }
        abstract void set(int progress);
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            set(progress);
            // currentFilter is appended again, so a preset stays in the group while the bars move.
            a.rebuildFilter(a.currentFilter);
            a.applyFilter(false);
        }
    }

    static final class BlurChangeListener extends EffectChangeListener {
        BlurChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.blurProgress = progress;
            // The blur bar's maximum is 25, so it spans 0 to 2.5 of this 0..10 range; position 10
            // gives 1.0.
            a.blurFilter.setBlurSize(a.lerpPercent(progress, 0.0f, 10.0f));
        }
    }

    static final class BrightnessChangeListener extends EffectChangeListener {
        BrightnessChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.brightnessProgress = progress;
            // Position 0 gives -1, 50 gives 0 and 100 gives 1.
            a.brightnessFilter.setBrightness(a.lerpPercent(progress, -1.0f, 1.0f));
        }
    }

    static final class SaturationChangeListener extends EffectChangeListener {
        SaturationChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.saturationProgress = progress;
            // Position 50 gives 1.0, unchanged colour; 0 removes colour and 100 doubles it.
            a.saturationFilter.setSaturation(a.lerpPercent(progress, 0.0f, 2.0f));
        }
    }

    static final class ContrastChangeListener extends EffectChangeListener {
        ContrastChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.contrastProgress = progress;
            // Position 25 gives 1.0, unchanged; 100 gives 4.0.
            a.contrastFilter.setContrast(a.lerpPercent(progress, 0.0f, 4.0f));
        }
    }

    static final class HueChangeListener extends EffectChangeListener {
        HueChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.hueProgress = progress;
            // Position 0 gives -180 degrees, 50 gives 0 and 100 gives 180.
            a.hueFilter.setHue(a.lerpPercent(progress, -180.0f, 180.0f));
        }
    }

    /** 100 is the template's own vignette start (0.75); lower bars darken more of the picture. */
    static final class VintageChangeListener extends EffectChangeListener {
        VintageChangeListener(MainActivity2 a) { super(a); }
        @Override void set(int progress) {
            a.vintageProgress = progress;
            // Example: position 50 gives a start of 0.375.
            a.vignetteFilter.setVignetteStart(a.lerpPercent(progress, 0.0f, 0.75f));
        }
    }

    static final class ResetEffectsClickListener implements View.OnClickListener {
        final MainActivity2 a;
        final SeekBar[] bars;
        final FilterAdapter adapter;
        final TextView nameView;
        ResetEffectsClickListener(MainActivity2 a, ImageView reset, SeekBar s1, SeekBar s2, SeekBar s3, SeekBar s4, SeekBar s5, SeekBar s6,
                                  FilterAdapter adapter, TextView nameView) {
            this.a = a; this.bars = new SeekBar[]{s1, s2, s3, s4, s5, s6}; this.adapter = adapter; this.nameView = nameView;
        }
        @Override public void onClick(View v) {
            // The preset is dropped: a plain filter takes its place and the RGB bars stop acting.
            a.currentFilter = new GPUImageFilter();
            a.rgbFilter = null;
            a.selectedFilterIndex = -1;
            a.filterName = "Filter";
            adapter.setSelectedPosition(-1);
            nameView.setText(a.filterName);
            // The defaults are listed in the same order as the bars were passed: blur, brightness,
            // saturation, contrast, hue, vintage. Each setProgress fires its listener, which
            // writes the neutral value into the filter.
            int[] defaults = {a.blurDefault, a.brightnessDefault, a.saturationDefault, a.contrastDefault, a.hueDefault, a.vintageDefault};
            for (int i = 0; i < bars.length; i++) {
                bars[i].setProgress(defaults[i]);
            }
            // The final rebuild leaves the six adjustments without a preset.
            a.rebuildFilter(null);
            a.applyFilter(false);
        }
    }

    // ---- Background dialogs and templates ----

    static final class BackgroundPackagesClickListener implements View.OnClickListener {
        final MainActivity2 a;
        BackgroundPackagesClickListener(MainActivity2 a) { this.a = a; }
        /**
         * The store's pick returns on request 4.
         */
        @Override public void onClick(View v) { a.openBackgroundStore(); }
    }

    /** Picks a gallery image (request 1), once read access is there. */
    static final class PhotoGalleryClickListener implements View.OnClickListener {
        final MainActivity2 a;
        PhotoGalleryClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) {
            a.dialog.dismiss();
            if (a.hasReadPermission()) {
                a.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            } else {
                // 100003 makes a read grant reopen the background dialog, where the user taps the
                // gallery again.
                permissionRequestCode = 100003;
                a.requestReadStoragePermission();
            }
        }
    }

    static final class BackgroundCancelClickListener implements View.OnClickListener {
        final MainActivity2 a;
        BackgroundCancelClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { a.dialog.dismiss(); }
    }

    static final class CloseGalleryClickListener implements View.OnClickListener {
        final MainActivity2 a;
        CloseGalleryClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { a.dialog.dismiss(); }
    }

    /** Entry 0 opens the background colour dialog; any other template is applied. */
    static class GalleryItemClickListener implements AdapterView.OnItemClickListener {
        final MainActivity2 a;
        GalleryItemClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is stored even for entry 0, which does not load a template.
            a.templatePosition = position;
            if (position == 0) {
                a.showTextColorDialog();
            } else {
                // false lets applyTemplate choose the background by the template's type.
                a.reloadTemplate(false);
            }
        }
    }

    static final class BackgroundTemplateClickListener extends GalleryItemClickListener {
        BackgroundTemplateClickListener(MainActivity2 a) { super(a); }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The template grid closes before the template is applied.
            a.dialog.dismiss();
            super.onItemClick(parent, view, position, id);
        }
    }

    // ---- Save and share ----

    static final class SaveCancelClickListener implements View.OnClickListener {
        final MainActivity2 a;
        SaveCancelClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) { a.dialog.dismiss(); }
    }

    /** Saves the image (write access asked first when missing; the grant starts the save). */
    static final class SaveImageClickListener implements View.OnClickListener {
        final MainActivity2 a;
        SaveImageClickListener(MainActivity2 a) { this.a = a; }
        @Override public void onClick(View v) {
            a.dialog.dismiss();
            // false makes SaveImageTask show where the file went instead of sharing it.
            a.shareRequested = false;
            if (a.hasWritePermission()) {
                new SaveImageTask(a).execute();
            } else {
                // 100001 makes the write grant start SaveImageTask.
                permissionRequestCode = 100001;
                a.requestWriteStoragePermission();
            }
        }
    }

    /** Turns the dialog into the template-name entry. */
    static final class SaveTemplateClickListener implements View.OnClickListener {
        final View saveImage, saveTemplate, save;
        final EditText edit;
        SaveTemplateClickListener(MainActivity2 a, View saveImage, View saveTemplate, View save, EditText edit) {
            this.saveImage = saveImage; this.saveTemplate = saveTemplate; this.save = save; this.edit = edit;
        }
        @Override public void onClick(View v) {
            // The two choices make room for the name field and its Save button.
            saveImage.setVisibility(View.GONE);
            saveTemplate.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            edit.requestFocus();
        }
    }

    /**
     * Keeps the canvas background (with its effects) as a saved template (type 1) under the typed name,
     * with the current fonts, colours and text size, in the template store and the strip.
     */
    static final class SaveTemplateConfirmListener implements View.OnClickListener {
        final MainActivity2 a;
        final EditText edit;
        SaveTemplateConfirmListener(MainActivity2 a, EditText edit) { this.a = a; this.edit = edit; }
        @Override public void onClick(View v) {
            String name = edit.getText().toString().trim();
            // A blank name is refused with an error on the field, and the dialog stays open.
            if (name.isEmpty()) {
                edit.setError(a.getString(R.string.txt_template_name_required));
                return;
            }
            File file = new File(a.newImagePath());
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                // capture returns what the GPU view draws, the background with its filters,
                // without the quote.
                a.gpuImageView.capture().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                a.showToast(e.getMessage());
                return;
            }
            Template t = a.currentTemplate;
            // Colours are stored without alpha: 0xFFA40052 becomes "#A40052". The text size comes
            // from templateTextSize, the template's size, not the size on screen.
            Template template = new Template(name, t.getPadding(), file.getName(), String.format("#%06X", 0xFFFFFF & a.textColor),
                    String.format("#%06X", 0xFFFFFF & a.punchedColor), a.textFontName, t.getTextSpacing(),
                    String.valueOf(Math.round(a.templateTextSize)), a.punchedFontName, t.getPunchedSpacing(), t.getPunchedSize(),
                    t.getAlignment(), 1, t.getCategory(), t.getVersion());
            // The template is stored and added to the strip, but not to addedTemplates, so
            // onDestroy keeps its file.
            a.appDataStore.addTemplate(template);
            a.templates.add(template);
            a.templateAdapter.notifyDataSetChanged();
            a.dialog.dismiss();
            a.showToast(a.getString(R.string.txt_template_saved));
        }
    }

    /** The canvas as shown: background, quote and (unless bought away) the watermark. */
    static Bitmap renderCanvas(MainActivity2 a) {
        // createBitmap rejects a zero width or height, so a frame that is not laid out yet gives a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, a.imageFrame.getWidth()), Math.max(1, a.imageFrame.getHeight()), Bitmap.Config.ARGB_8888);
        a.imageFrame.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Creates the folder if needed and writes a full-quality PNG; the stream is closed by
     * try-with-resources even when compress fails.
     */
    static String writePng(Bitmap bitmap, File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Writes the canvas as a PNG in the picked folder, then says where (or shares it when a share asked for it). */
    static final class SaveImageTask extends android.os.AsyncTask<Void, Void, String> {
        final MainActivity2 a;
        Bitmap bitmap;
        SaveImageTask(MainActivity2 a) { this.a = a; }
        /**
         * The frame is drawn on the UI thread in onPreExecute, since views may only be drawn
         * there; the background thread only compresses the bitmap.
         */
        @Override protected void onPreExecute() { bitmap = renderCanvas(a); }
        @Override protected String doInBackground(Void... params) {
            try {
                // The file name carries the current time in milliseconds.
                return writePng(bitmap, new File(DirectoryActivity.getDirectory(a, a.getString(R.string.app_name)),
                        "Quote_" + System.currentTimeMillis() + ".png"));
            } catch (java.io.IOException e) {
                // A failed write returns null, which onPostExecute reports as the storage error.
                return null;
            }
        }
        @Override protected void onPostExecute(String path) {
            if (path == null) {
                a.showToast(a.getString(R.string.txt_external_storage_permission_error));
            } else if (a.shareRequested) {
                shareImage(a, new File(path));
            } else {
                a.showImageSavedDialog(a, path);
            }
        }
    }

    /**
     * The authority must match a FileProvider declared in the manifest, and the file must be in a
     * folder that provider is set up to share, or getUriForFile throws.
     */
    static Uri contentUri(MainActivity2 a, File file) {
        return androidx.core.content.FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", file);
    }

    static void shareImage(MainActivity2 a, File file) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, contentUri(a, file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        a.startActivity(Intent.createChooser(share, a.getString(R.string.txt_share_via)));
    }

    /** Writes the canvas to the cache and opens the share sheet with it. */
    static final class ShareTemplateTask extends android.os.AsyncTask<Void, Void, File> {
        final MainActivity2 a;
        Bitmap bitmap;
        ShareTemplateTask(MainActivity2 a) { this.a = a; }
        @Override protected void onPreExecute() { bitmap = renderCanvas(a); }
        @Override protected File doInBackground(Void... params) {
            try {
                // The same cache file is overwritten by every share.
                return new File(writePng(bitmap, new File(a.getCacheDir(), "shared/quote.png")));
            } catch (java.io.IOException e) {
                return null;
            }
        }
        @Override protected void onPostExecute(File file) {
            if (file != null) {
                shareImage(a, file);
            }
        }
    }

    static final class ImageSavedCancelListener implements DialogInterface.OnClickListener {
        ImageSavedCancelListener(MainActivity2 a) { }
        @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
    }

    static final class ImageSavedViewListener implements DialogInterface.OnClickListener {
        final MainActivity2 a;
        final String path;
        ImageSavedViewListener(MainActivity2 a, String path) { this.a = a; this.path = path; }
        @Override public void onClick(DialogInterface dialog, int which) {
            // The image is opened through a content URI with a read grant, as shareImage does.
            a.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(a, new File(path)), "image/png")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    // ---- Ads and billing ----

    /** A closed interstitial is replaced by a fresh one. */
    static final class PopAdListener extends AdListener {
        final MainActivity2 a;
        PopAdListener(MainActivity2 a) { this.a = a; }
        /**
         * The next ad starts loading as soon as one closes, so another is ready for the next
         * chooser return.
         */
        @Override public void onAdClosed() { a.loadAdRequest(); }
    }

    /** Each billing answer refreshes the owned products: the watermark and pop-up ads follow them. */
    static final class BillingSetupListener implements BillingHelper.BillingListener {
        final MainActivity2 a;
        BillingSetupListener(MainActivity2 a) { this.a = a; }
        void update() {
            List<String> purchases = a.billingHelper.getPurchasedProducts();
            a.appClass.setPurchases(purchases);
            // The watermark hides when the watermark-removal product is owned.
            a.hideWatermark(purchases.contains(a.removeWatermarkKey));
            a.removeAdsPurchased = purchases.contains(a.removePopAdKey);
        }
        @Override public void onBillingReady() {
            a.billingReady = true;
            update();
        }
        @Override public void onProductPurchased(String productId, TransactionDetails details) { update(); }
        @Override public void onPurchaseHistoryRestored() { update(); }
        @Override public void onBillingError(int errorCode, Throwable error) {
            // Shows the error's message, or the bare error code when there is no Throwable.
            a.showToast(error != null ? error.getMessage() : String.valueOf(errorCode));
        }
    }

    // ---- Canvas ----

    /** A tapped word is punched (or un-punched); a drag or pinch on the text moves or scales it as on the frame. */
    static final class WordMovementMethod extends LinkMovementMethod {
        final MainActivity2 a;
        final ImageTouchListener drag;
        float downX, downY;
        /**
         * The text view gets its own ImageTouchListener, so touches on the text move and scale it
         * the same way as touches on the frame.
         */
        WordMovementMethod(MainActivity2 a) { this.a = a; this.drag = new ImageTouchListener(a); }
        @Override public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Every event goes to the drag and pinch handler first, so a drag on a word moves the
            // text.
            drag.onTouch(widget, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                // The touch point is turned into layout coordinates by removing the padding and
                // adding the scroll.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                // Finds the character offset under the touch on the line at that height.
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                QuoteWordSpan[] spans = buffer.getSpans(offset, offset, QuoteWordSpan.class);
                for (QuoteWordSpan span : spans) {
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);
                    // Empty spans, made by two separators in a row, are skipped.
                    if (start < end) {
                        // The key uses the span's own offsets, which are the ones buildStyledText
                        // used for selectedWords and the WordStyle list.
                        a.toggleSpanSelection(start + "=" + end);
                        // false repaints punched words from their stored WordStyle.
                        a.refreshText(false);
                        break;
                    }
                }
            }
            // Every event is consumed, so the text view does no scrolling or selection of its own.
            return true;
        }
    }

    /** A word of the quote: tappable, drawn without the link underline. */
    static class QuoteWordSpan extends ClickableSpan {
        /**
         * The colour arguments are accepted but not stored, and a click does nothing; taps are
         * handled in WordMovementMethod.
         */
        QuoteWordSpan(MainActivity2 a, int color, int pressedColor, int backgroundColor) { }
        @Override public void onClick(View widget) { }
        @Override public void updateDrawState(TextPaint ds) { ds.setUnderlineText(false); }
    }

    /**
     * A subclass so getSpans(QuoteWordSpan.class) also finds the spans made by buildSpannableText.
     */
    static final class StyledWordSpan extends QuoteWordSpan {
        StyledWordSpan(MainActivity2 a, int color, int pressedColor, int backgroundColor) { super(a, color, pressedColor, backgroundColor); }
    }

    static final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener(MainActivity2 a) { }
        /**
         * onDown returns true; the other gesture callbacks keep their defaults.
         */
        @Override public boolean onDown(MotionEvent e) { return true; }
    }

    /** A double tap on the canvas opens the text picker. */
    static final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
        final MainActivity2 a;
        DoubleTapListener(MainActivity2 a) { this.a = a; }
        @Override public boolean onSingleTapConfirmed(MotionEvent e) { return false; }
        @Override public boolean onDoubleTap(MotionEvent e) {
            if (a.dialog != null && a.dialog.isShowing()) {
                a.dialog.dismiss();
            }
            a.showTextPicker(false);
            return true;
        }
        @Override public boolean onDoubleTapEvent(MotionEvent e) { return false; }
    }

    /** One finger drags the quote box over the frame; two fingers scale its text. */
    static final class ImageTouchListener implements View.OnTouchListener {
        final MainActivity2 a;
        float lastX, lastY, startDistance, startSize;
        ImageTouchListener(MainActivity2 a) { this.a = a; }
        @Override public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the gesture detector, so a double tap on the frame or the text
            // opens the picker.
            a.gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Two fingers closer than about 10 px give startDistance 0, which turns off
                    // scaling for this gesture.
                    startDistance = a.pinchDistanceInt(event) > 10 ? a.pinchDistance(event) : 0;
                    startSize = a.mainTextView.getTextSize();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() >= 2 && startDistance > 0) {
                        a.mainTextView.setNeedsResize(false);
                        // The size scales with the finger spread. For example, start size 60 px
                        // and a spread growing from 200 to 300 px give 90 px; the floor is 10 px.
                        a.setTextSizeValue(Math.max(10f, startSize * a.pinchDistance(event) / startDistance));
                    } else if (event.getPointerCount() == 1) {
                        // The box moves by the finger's change in screen coordinates since the
                        // last event, and lastX/lastY are updated so the next move is measured
                        // from here.
                        a.textParams.leftMargin += (int) (event.getRawX() - lastX);
                        a.textParams.topMargin += (int) (event.getRawY() - lastY);
                        a.mainTextView.setLayoutParams(a.textParams);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /** Tapping the "tap to add a quote" placeholder opens the text picker. */
    static final class NoTextTouchListener implements View.OnTouchListener {
        final MainActivity2 a;
        NoTextTouchListener(MainActivity2 a) { this.a = a; }
        @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                a.showTextPicker(false);
            }
            return true;
        }
    }

    /** Once the screen is laid out, the frame's size bounds the images (applyImage, the crop output). */
    static final class LayoutPassRunnable implements Runnable {
        final MainActivity2 a;
        LayoutPassRunnable(MainActivity2 a) { this.a = a; }
        @Override public void run() {
            a.maxImageWidth = a.mainFrame.getWidth() > 0 ? a.mainFrame.getWidth() : a.screenWidth;
            // Before layout the size is 0, and the square screenWidth is used for both sides.
            a.maxImageHeight = a.mainFrame.getHeight() > 0 ? a.mainFrame.getHeight() : a.screenWidth;
        }
    }

    /** Fits the quote to its box as laid out now. */
    static void fitText(MainActivity2 a) {
        if (!a.isTextEmpty) {
            AutoResizeTextView view = a.mainTextView;
            // The fit gets the box's size less the compound padding, which is the room left for
            // the text.
            view.resizeText(a.textParams.width - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight(),
                    a.textParams.height - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        }
    }

    static final class ImageLayoutRunnable implements Runnable {
        final MainActivity2 a;
        ImageLayoutRunnable(MainActivity2 a) { this.a = a; }
        /**
         * Runs after applyImage's new sizes are laid out.
         */
        @Override public void run() { fitText(a); }
    }

    static final class ResizeTextRunnable implements Runnable {
        final MainActivity2 a;
        ResizeTextRunnable(MainActivity2 a) { this.a = a; }
        /**
         * Runs after resizeText's new box and size are laid out.
         */
        @Override public void run() { fitText(a); }
    }

    /** The image is in: the progress goes and the adjustment group is applied. */
    static final class ImageLoadedRunnable implements Runnable {
        final MainActivity2 a;
        ImageLoadedRunnable(MainActivity2 a) { this.a = a; }
        @Override public void run() {
            a.progressBar.setVisibility(View.GONE);
            a.applyFilter(false);
        }
    }
}
