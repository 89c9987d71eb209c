/*
 * Shows the set-and-number section of the bundled math.pdf asset in a PDFView, limited to the
 * pages of the topic whose title came in through newInstance. onCreate reads the title and
 * onCreateView uses it: it sets the action bar title, starts loading an interstitial ad and picks
 * a page array for displayFromAsset. The viewer reports page moves to onPageChanged and the end of
 * loading to loadComplete, which logs the bookmark outline. The ad is created in onCreateView and
 * shown from onDestroy, and then only if its load has completed by that time.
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

public class FragmentACtion extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {
    private static final String KEY_NUMBER_SET_TITLE = "key_title";
    private static final String TAG = FragmentACtion.class.getSimpleName();
    public static final String SAMPLE_FILE = "math.pdf";
    private String key;
    /**
     * Replaced with a fresh ad, with a new load request, each time the view is built. It is read
     * in onDestroy through showInterstitial.
     */
    private InterstitialAd mInterstitialAd;
    String pdfFileName;

    /**
     * Start page for the viewer, kept current by onPageChanged. Because the field lives on the
     * instance, a view rebuilt by the same fragment reopens at the last page seen.
     */
    Integer pageNumber = 0;
    PDFView pdfView;
    /**
     * Page indexes per topic, with home the whole 10–20 run shown when no title matches. Page 17
     * belongs to both basic_identities and complex_numbers.
     */
    int[] home = {10,11,12,13,14,15,16,17,18,19,20};
    int[] set_identities = {10,11,12,13};
    int[] set_of_numbers = {14,15};
    int[] basic_identities = {16,17};
    int[] complex_numbers = {17,18,19,20};


    public static FragmentACtion newInstance(String title) {
        FragmentACtion fragment = new FragmentACtion();
        Bundle args = new Bundle();
        args.putString(KEY_NUMBER_SET_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read once per fragment instance, and onCreateView sets it each time the
        // view is made, as when Back returns here. getArguments() is only filled when the
        // fragment is built through newInstance.
        key = getArguments().getString(KEY_NUMBER_SET_TITLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        View view = inflater.inflate(R.layout.fragment_action, container, false);

        pdfView = view.findViewById(R.id.pdfView);

        // The load runs in the background, so isLoaded stays false until it finishes. A reader who
        // leaves before then sees no ad.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_all_math_formulas));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);


        // The first resource equal to the title decides the pages, and any other title shows home.
        // A null key throws here.
        if (key.equals(getString(R.string.set_identities))) {
            displayFromAsset(SAMPLE_FILE,set_identities);
        }

        else if (key.equals(getString(R.string.set_of_numbers))) {
            displayFromAsset(SAMPLE_FILE,set_of_numbers);
        }
        else if (key.equals(getString(R.string.basic_identities))) {
            displayFromAsset(SAMPLE_FILE,basic_identities);
        }
        else if (key.equals(getString(R.string.complex_numbers))) {
            displayFromAsset(SAMPLE_FILE,complex_numbers);
        }
        else {
            displayFromAsset(SAMPLE_FILE,home);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void displayFromAsset(String pdf,int pages[]) {
        pdfFileName = pdf;
        // pages limits the view to the chosen indexes, e.g. set_of_numbers gives a two-page view
        // of 14 and 15. defaultPage applies the remembered pageNumber.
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
        // Walks the document outline from its top level, with a one-dash prefix.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Recurses depth-first, logging each bookmark at error level before its children. It adds one
     * dash per level, so third-level entries print with "---".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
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


    /**
     * Both checks are needed: the field is null until onCreateView runs, and show is called only
     * after the load has finished.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configuration change such as rotation also destroys the fragment, and this check keeps
        // that case from showing the ad. Only a real exit, such as Back, reaches showInterstitial.
        if (!getActivity().isChangingConfigurations()) {
            showInterstitial();
        }
    }
}
