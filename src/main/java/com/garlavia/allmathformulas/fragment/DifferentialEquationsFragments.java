/*
 * Shows one differential-equations section of the bundled math.pdf asset in a PDFView, with the
 * pages picked from the title passed in through newInstance. onCreateView reads that title from
 * the arguments and puts it in the action bar. It then matches the title against string resources
 * and hands the matching page array to displayFromAsset, which configures the viewer and starts
 * the load. While the document is open, the viewer calls onPageChanged to record the current page
 * and calls loadComplete once loading ends, which logs the bookmark outline.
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
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class DifferentialEquationsFragments extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {
    private static final String KEY_DIFF_EQU_TITLE = "key_title";
    private static final String TAG = FragmentACtion.class.getSimpleName();
    public static final String SAMPLE_FILE = "math.pdf";
    private String key;

    String pdfFileName;

    /**
     * Start page handed to the viewer. onPageChanged keeps it current, so if this same instance
     * builds its view again, as on return from the back stack, reading resumes at the last page
     * seen rather than at 0.
     */
    Integer pageNumber = 0;
    PDFView pdfView;
    /**
     * Page indexes of the asset shown for each topic, with home the full 303–312 run used when no
     * topic matches. Neighbouring topics share a boundary page: 307 ends first_order_diff_equ and
     * starts second_order_ordinary_diff_equ, and 311 is in both of the last two arrays.
     */
    int[] home = {303,304,305,306,307,308,309,310,311,312};
    int[] first_order_diff_equ  = {303,304,305,306,307};
    int[] second_order_ordinary_diff_equ  = {307,308,309,310,311};
    int[] some_partial_diff_equ  = {311,312};


    public DifferentialEquationsFragments() {
    }

    /**
     * onCreateView reads the title back from these arguments, so a fragment made any other way has
     * no arguments and fails there.
     */
    public static Fragment newInstance(String title) {
        Fragment fragment = new DifferentialEquationsFragments();
        Bundle args = new Bundle();
        args.putString(KEY_DIFF_EQU_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        key = getArguments().getString(KEY_DIFF_EQU_TITLE);
        MainActivity.setActionBarTitle(key);
        View view = inflater.inflate(R.layout.algebra, container, false);
        pdfView = view.findViewById(R.id.pdfView);

        // Titles are compared with the resources in order and the first equal one wins. A title
        // equal to none of them shows the whole home range; a null title throws at this first
        // equals call.
        if (key.equals(getString(R.string.first_order_diff_equ))) {
            displayFromAsset(SAMPLE_FILE,first_order_diff_equ);
        }

        else if (key.equals(getString(R.string.second_order_ordinary_diff_equ))) {
            displayFromAsset(SAMPLE_FILE,second_order_ordinary_diff_equ);
        }
        else if (key.equals(getString(R.string.some_partial_diff_equ))) {
            displayFromAsset(SAMPLE_FILE,some_partial_diff_equ);
        }
        else {
                displayFromAsset(SAMPLE_FILE,home);
            }
        return view;
    }

    private void displayFromAsset(String pdf,int pages[]) {
        pdfFileName = pdf;

        // pages narrows the document to the given indexes, so some_partial_diff_equ yields a
        // two-page view. This fragment is registered for both the page-change and the
        // load-complete callbacks.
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
        // Starts the outline walk at the top level with a one-dash prefix.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Depth-first: each bookmark is logged at error level before its children, and the prefix
     * gains one dash per level. A child of a top-level entry therefore prints as "-- title, p N".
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
