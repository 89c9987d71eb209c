/*
 * Displays one chapter of the math.pdf asset as a vertical, swipeable page run that remembers
 * where the reader stopped. The title goes in through newInstance's arguments, and onCreate copies
 * it into key. Each view build puts that title on the action bar and asks the viewer for the home
 * pages, opening at pageNumber. Page-change callbacks move pageNumber along, and the load callback
 * logs the document outline tree.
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
 * Shows the analytic geometry pages of the bundled PDF, 139 through 200, under the title given to
 * newInstance.
 */
public class AnalyticGeometryFragments extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    private static final String TAG = AnalyticGeometryFragments.class.getSimpleName();
    /**
     * Kept in the arguments Bundle, which the framework restores with the fragment, so key is set
     * again after recreation.
     */
    private static final String KEY_ANALYTIC_TITLE = "key_title";
    /**
     * Position last reported by onPageChanged. It survives view rebuilds on this instance.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;

    public AnalyticGeometryFragments() {
        // Required empty public constructor
    }

    /**
     * Page indices into math.pdf for the whole chapter.
     */
    int[] home = new int[]{139, 140, 141, 142, 143, 144, 145, 146, 147, 148,
            149, 150, 151, 152, 153, 154, 155, 156, 157, 158,
            159, 160, 161, 162, 163, 164, 165, 166, 167, 168,
            169, 170, 171, 172, 173, 174, 175, 176, 177, 178,
            179, 180, 181, 182, 183, 184, 185, 186, 187, 188,
            189, 190, 191, 192, 193, 194, 195, 196, 197, 198,
            199, 200};

    /**
     * Use this rather than the constructor: onCreate calls getString on getArguments and expects
     * the title there.
     */
    public static Fragment newInstance(String Title_key) {
        AnalyticGeometryFragments fragment = new AnalyticGeometryFragments();
        Bundle args = new Bundle();
        args.putString(KEY_ANALYTIC_TITLE, Title_key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString(KEY_ANALYTIC_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view build, so this screen's title returns whenever it is shown again.
        MainActivity.setActionBarTitle(key);
        View myview = inflater.inflate(R.layout.algebra, container, false);
        pdfView = myview.findViewById(R.id.pdfView);
        // home holds 62 indices, so viewer positions run from 0 to 61, and position 0 maps to PDF
        // index 139.
        displayFromAsset(SAMPLE_FILE, home);
        return myview;
    }

    private void displayFromAsset(String file, int[] pages) {
        pdfFileName = file;
        // The asset opened is SAMPLE_FILE whatever file holds. defaultPage restores the saved
        // position, and load() finishes asynchronously, so the page count stays 0 until
        // loadComplete.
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
        // Example: reaching the chapter's last page reports 61, which maps to PDF index 200, not
        // 200 itself.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // Walks the full document outline, every chapter included, from one leading dash.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Depth-first walk adding one dash per level.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        // Recursion goes as deep as the outline does; each level adds one dash, so a third-level
        // entry prints with three.
        for (PdfDocument.Bookmark b : tree) {

            // Logged at error level under the class name, in "dashes title, p index" form.
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
}
