/*
 * Shows one vector topic from the bundled math.pdf asset, limited to that topic's page indices.
 * newInstance passes the topic title through the fragment arguments, onCreate reads it, and
 * onCreateView matches it against string resources to choose a page array for displayFromAsset.
 * The loaded viewer reports page changes back into pageNumber and, on completion, has its outline
 * logged.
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

public class VectorsFragments extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {
    private static final String TAG = FragmentACtion.class.getSimpleName();
    PDFView pdfView;
    private String key;
    private static final String KEY_VECTORS_TITLE = "key_title";

     /**
      * Holds the last page reported by onPageChanged. displayFromAsset uses it as the starting
      * page, so reloading on the same instance keeps the reader's place.
      */
     Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;

    // main page
      int[] home = {127,128,129,130,131,132,133,134,135,136,137,138};
    /**
     * Neighbouring topics share boundary pages, such as 129 in both coordinates and addition and
     * 134 in both scalar and vector product, so each topic view includes the page where it begins
     * or ends.
     */
    int[] vector_coordinates = {127,128,129};
    int[] vector_addition = {129,130};
    int[] vector_subtraction = {131};
    int []scaling_vectors = {131,132};
    int []scalar_product = {132,133,134};
    int []vector_product = {134,135,136};
    int []triple_product = {136,137,138};

    public static Fragment newInstance(String title) {
        Fragment myFragment = new VectorsFragments();

        Bundle args = new Bundle();
        args.putString(KEY_VECTORS_TITLE,title);
        myFragment.setArguments(args);

        return myFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance. Otherwise there is no arguments
        // Bundle and this dereference fails.
        key = getArguments().getString(KEY_VECTORS_TITLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        View view = inflater.inflate(R.layout.algebra,container,false);

        pdfView = view.findViewById(R.id.pdfView);


        // Each branch compares the title exactly against a string resource, in order. For example,
        // a title equal to R.string.vector_subtraction shows only page 131.
        if (key.equals(getString(R.string.vector_coordinates))){
            displayFromAsset(SAMPLE_FILE,  vector_coordinates);
        }else if (key.equals(getString(R.string.vector_addition))){
            displayFromAsset(SAMPLE_FILE,    vector_addition);
        }else if (key.equals(getString(R.string.vector_subtraction))){
            displayFromAsset(SAMPLE_FILE,  vector_subtraction);
        } else if(key.equals(getString(R.string.scaling_vectors))){
            displayFromAsset(SAMPLE_FILE,  scaling_vectors);
        } else if(key.equals(getString(R.string.scalar_product))){
            displayFromAsset(SAMPLE_FILE,  scalar_product);
        }else if (key.equals(getString(R.string.vector_product))){
            displayFromAsset(SAMPLE_FILE,   vector_product);
        }else if (key.equals(getString(R.string.triple_product))){
            displayFromAsset(SAMPLE_FILE,  triple_product);
        } else {
            // An unmatched title shows every vector page, 127 to 138.
            displayFromAsset(SAMPLE_FILE,  home);
        }


        return  view;
    }


    private void displayFromAsset(String pdfFileName,  int [] index) {
        this.pdfFileName = pdfFileName;

        // pages(index) restricts the viewer to those indices in array order. load() starts loading
        // and later calls loadComplete on this fragment.
        pdfView.fromAsset(SAMPLE_FILE)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .pages(index)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();
    }

    @Override
    public void onPageChanged(int page, int i1) {
        // Only the new page index is kept. The second callback argument is ignored.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();

        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Recurses into children with one more dash per level, so nesting depth can be read from the
     * prefix length in the log.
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
        // This override and the two below only call the superclass.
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
