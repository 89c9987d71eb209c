/*
 * Shows one series section of the math.pdf asset in a PDFView, limited to that section's page
 * indices. The title stored by newInstance is read in onCreate, and onCreateView matches it
 * against string resources to pick a page array, with home as the fallback. Each view creation
 * also requests an interstitial ad, which onDestroy shows if loaded, except during a configuration
 * change. onPageChanged keeps pageNumber for later loads, and loadComplete logs the bookmark tree.
 */
package com.garlavia.allmathformulas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavia.allmathformulas.MainActivity;
import com.garlavia.allmathformulas.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SeriesFragments extends Fragment implements OnPageChangeListener,OnLoadCompleteListener {


    private static final String TAG = FragmentACtion.class.getSimpleName();
    private static final String KEY_SERIES_TITLE = "key_title";
    /**
     * Last page reported by onPageChanged, passed to defaultPage when the view is created again on
     * this instance.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;
    /**
     * Null until onCreateView runs; each view creation replaces it with a new request.
     */
    private InterstitialAd mInterstitialAd;
    public SeriesFragments() {
        // Required empty public constructor
    }

    /**
     * home spans 313 to 326. Some sections are a single page: arithmetic_series is 313,
     * geometric_series 314, infinite_series 316 and binomail_series 325. Others share a boundary
     * page, such as 314 in geometric_series and some_finite_series, while some_finite_series ends
     * at 315 and infinite_series starts at 316.
     */
    int[] home = new int[]{313, 314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 324, 325, 326};
    int[] arithmetic_series = new int[]{313};
    int[] geometric_series = new int[]{314};
    int[] some_finite_series = new int[]{314, 315};
    int[] infinite_series = new int[]{316};
    int[] properties_of_convergent_series = new int[]{316, 317};
    int[] convergence_tests = new int[]{317,318,319};
    int[] alternating_series = new int[]{319,320};
    int[] power_series = new int[]{320,321};
    int[] differentiation_and_integration_of_power_series = new int[]{321,322};
    int[] taylor_and_maclaurin_series = new int[]{322,323};
    int[] power_series_expansions_for_some_functions = new int[]{323,324};
    int[] binomail_series = new int[]{325};
    int[] fourier_series = new int[]{325,326};

    /**
     * Declared to return Fragment; the title is stored under KEY_SERIES_TITLE for onCreate to
     * read.
     */
    public static Fragment newInstance(String Title_key) {
        SeriesFragments series = new SeriesFragments();
        Bundle args = new Bundle();
        args.putString(KEY_SERIES_TITLE, Title_key);
        series.setArguments(args);

        return series;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment built by newInstance has these arguments; a null key would make the
        // comparisons in onCreateView throw.
        key = getArguments().getString(KEY_SERIES_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        View myview = inflater.inflate(R.layout.algebra, container, false);
        pdfView = myview.findViewById(R.id.pdfView);

        // Loading Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // loadAd completes asynchronously, so isLoaded in showInterstitial can still be false when
        // the fragment is destroyed.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_all_math_formulas));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Each branch compares key with a resource string exactly. For example, the
        // convergence_tests title selects pages 317 to 319, and a title matching none of the
        // thirteen sections shows all of home.
        if (key.equals(getString(R.string.arithmetic_series))){
            displayFromAsset(SAMPLE_FILE,arithmetic_series);
        }else if (key.equals(getString(R.string.geometric_series))){
            displayFromAsset(SAMPLE_FILE,geometric_series);
        }else if (key.equals(getString(R.string.some_finite_series))){
            displayFromAsset(SAMPLE_FILE,some_finite_series);
        }else if (key.equals(getString(R.string.infinite_series))){
            displayFromAsset(SAMPLE_FILE,infinite_series);
        }else if (key.equals(getString(R.string.properties_of_convergent_series))){
            displayFromAsset(SAMPLE_FILE,properties_of_convergent_series);
        }else if (key.equals(getString(R.string.convergence_tests))){
            displayFromAsset(SAMPLE_FILE,convergence_tests);
        }else if (key.equals(getString(R.string.alternating_series))){
            displayFromAsset(SAMPLE_FILE,alternating_series);
        }else if (key.equals(getString(R.string.power_series))){
            displayFromAsset(SAMPLE_FILE,power_series);
        }else if (key.equals(getString(R.string.differentiation_and_integration_of_power_series))){
            displayFromAsset(SAMPLE_FILE,differentiation_and_integration_of_power_series);
        }else if (key.equals(getString(R.string.taylor_and_maclaurin_series))){
            displayFromAsset(SAMPLE_FILE,taylor_and_maclaurin_series);
        }else if (key.equals(getString(R.string.power_series_expansions_for_some_functions))){
            displayFromAsset(SAMPLE_FILE,power_series_expansions_for_some_functions);
        }else if (key.equals(getString(R.string.binomail_series))){
            displayFromAsset(SAMPLE_FILE,binomail_series);
        }else if (key.equals(getString(R.string.fourier_series))){
            displayFromAsset(SAMPLE_FILE,fourier_series);
        }else {
            displayFromAsset(SAMPLE_FILE,home);
        }
        return myview;
    }

    private void displayFromAsset(String file, int[] pages) {
        pdfFileName = file;
        // Opens the asset named by file, keeps only the given pages in array order, scrolls
        // vertically, and routes page-change and load callbacks to this fragment.
        pdfView.fromAsset(file)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .pages(pages)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Saved so a rebuilt view on this instance reopens on the same page.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

        pdfView.getDocumentMeta();
        // Called after loading finishes, when the table of contents is available, starting the log
        // at depth "-".
        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        // Recursion adds one "-" per nesting level, so a top-level entry logs as "- title, p N"
        // and its child as "-- title, p N"; an empty list stops the recursion.
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Showing the interstitial ads
        if (!getActivity().isChangingConfigurations()) {
            showInterstitial();
        }
    }

    /**
     * Shows nothing until onCreateView has created mInterstitialAd.
     */
    private void showInterstitial(){
        // The null check covers destruction before onCreateView, and isLoaded covers a request
        // that has not finished yet.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }


}
