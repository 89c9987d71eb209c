/*
 * Shows a probability section of the math.pdf asset in a PDFView, limited to that section's page
 * indices, chosen by matching the title from newInstance against string resources. Each time the
 * view is created, it also requests a new interstitial ad. onDestroy shows that ad if it has
 * finished loading, unless the activity is only being recreated for a configuration change. Page
 * changes update pageNumber, and load completion logs the bookmark tree.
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
public class ProbabilityFragments extends Fragment implements OnPageChangeListener,OnLoadCompleteListener {

    private static final String TAG = ProbabilityFragments.class.getSimpleName();
    private static final String KEY_PROBA_TITLE = "key_title";
    /**
     * Last page reported by onPageChanged, reused as defaultPage if the view is created again on
     * this instance.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;
    /**
     * Stays null until onCreateView runs; each later view creation replaces it with a fresh
     * request.
     */
    private InterstitialAd mInterstitialAd;
    public ProbabilityFragments() {
        // Required empty public constructor
    }

    /**
     * home, pages 327 to 336, is the union of the two sections, which share page 328.
     */
    int[] home = new int[]{327,328,329,330,331,332,333,334,335,336};
    int[] permutations_and_combinations = new int[]{327,328};
    int[] probability_formulas = new int[]{328,329,330,331,332,333,334,335,336};
    public static ProbabilityFragments newInstance(String Title_key) {
        ProbabilityFragments fragment = new ProbabilityFragments();
        Bundle args = new Bundle();
        args.putString(KEY_PROBA_TITLE, Title_key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // key must come from newInstance's arguments; a null key makes the equals chain in
        // onCreateView throw.
        key = getArguments().getString(KEY_PROBA_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        View myview = inflater.inflate(R.layout.algebra, container, false);
        pdfView = myview.findViewById(R.id.pdfView);


        // Loading Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // loadAd works asynchronously, so the ad may not be ready by the time onDestroy checks
        // isLoaded, and then nothing is shown.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_all_math_formulas));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Exact match against each resource string. For example, the probability_formulas title
        // selects pages 328 to 336, and any other text shows home.
        if (key.equals(getString(R.string.permutations_and_combinations))){
            displayFromAsset(SAMPLE_FILE,permutations_and_combinations);
        }else if (key.equals(getString(R.string.probability_formulas))){
            displayFromAsset(SAMPLE_FILE,probability_formulas);
        }else {
            displayFromAsset(SAMPLE_FILE,home);
        }
        return myview;
    }


    private void displayFromAsset(String file,int[] pages) {
        pdfFileName = file;
        // Loads the listed pages in array order, vertical only, with this fragment receiving
        // page-change and load callbacks.
        pdfView.fromAsset(SAMPLE_FILE)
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
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // Runs once the document has loaded, when the table of contents can first be read.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }


    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep){
        // Depth first, parent before children, with one extra "-" per level; an empty list logs
        // nothing.
        for (PdfDocument.Bookmark b : tree){

            Log.e(TAG,String.format("%s %s, p %d",sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()){
                printBookmarksTree(b.getChildren(),sep + "-");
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
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }

}
