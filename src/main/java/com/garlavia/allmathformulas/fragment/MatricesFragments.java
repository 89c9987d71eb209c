/*
 * Shows one matrices or determinants section of the math.pdf asset in a PDFView, limited to that
 * section's page indices. The title stored by newInstance is read in onCreate, and onCreateView
 * matches it against string resources to choose a page array. displayFromAsset loads the viewer
 * with this fragment as page-change and load listener. onPageChanged keeps pageNumber for the next
 * load, and loadComplete logs the bookmark tree.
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
 * A simple {@link Fragment} subclass.
 */
public class MatricesFragments extends Fragment implements OnPageChangeListener,OnLoadCompleteListener {


    private static final String TAG = FragmentACtion.class.getSimpleName();
    private static final String KEY_MATRICES_TITLE = "key_title";
    /**
     * Last page reported by onPageChanged, reused as defaultPage when the view is created again on
     * this instance.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;
    public MatricesFragments() {
        // Required empty public constructor
    }

    /**
     * home covers 116 to 126, the union of the five sections. Adjacent sections share a boundary
     * page: 118 closes determiantes and opens properties_of_determinates.
     */
    int[] home = new int[]{116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126};
    int[] determiantes = new int[]{116,117,118};
    int[] properties_of_determinates = new int[]{118,119};
    int[] matrices = new int[]{119,120};
    int[] operation_with_matrices = new int[]{120,121,122,123};
    int[] system_of_linear_equ = new int[]{123, 124, 125, 126};

    /**
     * Declared to return Fragment; the title is stored under KEY_MATRICES_TITLE, which onCreate
     * needs to find.
     */
    public static Fragment newInstance(String Title_key) {
        MatricesFragments matrices = new MatricesFragments();
        Bundle args = new Bundle();
        args.putString(KEY_MATRICES_TITLE, Title_key);
        matrices.setArguments(args);

        return matrices;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment not built through newInstance has no arguments here, and key must be non-null
        // for the comparisons in onCreateView.
        key = getArguments().getString(KEY_MATRICES_TITLE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        View myview = inflater.inflate(R.layout.algebra, container, false);
        pdfView = myview.findViewById(R.id.pdfView);

        // Titles are compared with the resource text exactly. Anything that matches none of the
        // five sections shows home, which is all eleven pages from 116 to 126.
        if (key.equals(getString(R.string.determiantes))){
            displayFromAsset(SAMPLE_FILE,determiantes);
        }else if (key.equals(getString(R.string.properties_of_determinates))){
            displayFromAsset(SAMPLE_FILE,properties_of_determinates);
        }else if (key.equals(getString(R.string.matrices))){
            displayFromAsset(SAMPLE_FILE,matrices);
        }else if (key.equals(getString(R.string.operation_with_matrices))){
            displayFromAsset(SAMPLE_FILE,operation_with_matrices);
        }else if (key.equals(getString(R.string.system_of_linear_equ))){
            displayFromAsset(SAMPLE_FILE,system_of_linear_equ);
        }else {
            displayFromAsset(SAMPLE_FILE,home);
        }
        return myview;
    }


    private void displayFromAsset(String file, int[] pages) {
        pdfFileName = file;
        // Opens the asset named by file, shows only the given pages in array order with vertical
        // swiping, and attaches a scroll handle bound to the host activity.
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
        pageNumber = page;
    }


    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // Called once loading finishes, the point where the table of contents becomes available.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        // Depth-first walk: each nesting level adds one "-" to sep, so children log under their
        // parent with one more dash, and an empty list ends the recursion.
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
