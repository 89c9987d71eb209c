/*
 * Shows a fixed run of pages from the math.pdf asset in a vertical, swipeable viewer and keeps
 * track of the reader's place. newInstance stores the title in the arguments, and onCreate reads
 * it back. onCreateView then sets the action bar title and starts loading the pages in home from
 * the last recorded position. onPageChanged updates that position, and when loading ends
 * loadComplete writes the PDF's whole outline to the log.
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

/**
 * Shows the algebra pages of the bundled PDF, 21 through 32, under the title given to
 * newInstance.
 */
public class AlgebraFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    private static final String TAG = AlgebraFragment.class.getSimpleName();
    /**
     * Arguments outlive the instance, so the title is back after the fragment is recreated from
     * saved state.
     */
    private static final String KEY_ALGEBRA_TITLE = "key_title";
    /**
     * Position last reported by onPageChanged. It survives view rebuilds on this instance.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;

    public AlgebraFragment() {
        // Required empty public constructor
    }

    /**
     * Page indices into math.pdf for the whole chapter.
     */
    int[] home = new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32};

    /**
     * The only route for the title: onCreate reads getArguments, so an instance made with the bare
     * constructor has nothing to read.
     */
    public static Fragment newInstance(String Title_key) {
        AlgebraFragment fragment = new AlgebraFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ALGEBRA_TITLE, Title_key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString(KEY_ALGEBRA_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set each time the view is built, so the title comes back together with the screen.
        MainActivity.setActionBarTitle(key);
        View myview = inflater.inflate(R.layout.algebra, container, false);
        pdfView = myview.findViewById(R.id.pdfView);
        displayFromAsset(SAMPLE_FILE, home);
        return myview;
    }

    private void displayFromAsset(String file, int[] pages) {
        pdfFileName = file;
        // Always opens SAMPLE_FILE; the file argument only lands in pdfFileName. load() returns
        // before the pages are ready, and loadComplete follows later.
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
        // page is a position in home, not a PDF index: position 3 here is PDF page index 24.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // The outline covers the whole PDF, not just these 12 pages, and starts with one dash for
        // the top level.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Depth-first walk adding one dash per level.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        // Example: a top entry Number Sets and Identities on index 10 with a child Complex Numbers
        // on 17 logs "- Number Sets and Identities, p 10" and then "-- Complex Numbers, p 17". An
        // empty list logs nothing.
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
}
