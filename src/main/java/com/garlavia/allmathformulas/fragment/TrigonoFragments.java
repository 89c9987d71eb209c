/*
 * Shows one trigonometry topic from the bundled math.pdf asset in a PDFView, limited to the page
 * indices for that topic. newInstance stores the topic title in the fragment arguments. onCreate
 * reads the title back, and onCreateView sets the action bar title, inflates the layout and
 * matches the title against string resources to pick a page array. displayFromAsset loads the
 * viewer and registers this fragment for page-change and load-complete callbacks. The page being
 * viewed is kept in pageNumber across reloads, and once loading finishes the document outline is
 * written to the log.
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

public class TrigonoFragments extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {
    private static final String TAG = FragmentACtion.class.getSimpleName();
    /**
     * Assigned in onCreateView before displayFromAsset runs, so the builder and loadComplete can
     * rely on it being set.
     */
    PDFView pdfView;
    private String key;
    private static final String KEY_TRIGNO_TITLE = "key_title";

     /**
      * Updated by onPageChanged and read as the starting page by displayFromAsset, so recreating
      * the view on the same fragment instance reopens at the last page seen.
      */
     Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;

    // main page

    int [] home={89,90,91,92,93,94,95,96,97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115};

   /**
    * Each topic array lists the page indices handed to the viewer's pages filter. Topics may share
    * a page: 97 is in both trigonometric_function_of_common_angels and most_important_formulas, so
    * that page appears under both titles.
    */
   int [] radian_and_degree_measures_of_angles = {89};
    int [] definitions_and_graphs = {90,91,92,93,94};
    int [] signs_of_trigonometric = {95};
    int [] trigonometric_function_of_common_angels = {96,97};
    int [] most_important_formulas = {97,98};
    int [] reduction_formulas = {98};
    int [] periodicity_of_trigonometric_function = {99};
    int [] relations_between_trigonometric_functions = {99,100};
    int [] addition_and_subtraction_formulas = {100,101};
    int [] double_angle_formulas = {101};
    int [] multiple_angel_formulas = {102,103};
    int [] half_angle_formulas = {103,104};
    int [] half_angle_tangent_identities = {104,105};
    int [] transforming_of_trigonometric_expressions_to_product = {106};
    int [] transforming_of_trigonometric_expressions_to_sum = {108,109,110};
    int [] powers_of_trigonometric_functions = {111};
    int [] graphs_of_inverse_trigonometric_functions = {111};
    int [] principal_value_of_inverse_trigonometric_functions = {111};
    int [] relations_between_inverse_trigonometric_function = {112,113,114};
    int [] trigonometric_equations = {115};
    int [] relation_to_hyperbolic_functions = {115};

    /**
     * The title is the only state passed in, and it travels through the arguments Bundle so that
     * onCreate can find it under KEY_TRIGNO_TITLE.
     */
    public static TrigonoFragments newInstance(String title) {
        TrigonoFragments myFragment = new TrigonoFragments();

        Bundle args = new Bundle();
        args.putString(KEY_TRIGNO_TITLE,title);
        myFragment.setArguments(args);

        return myFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the fragment to have been built through newInstance; without arguments,
        // getArguments() returns null and this call throws.
        key = getArguments().getString(KEY_TRIGNO_TITLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on key having been set in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        MainActivity.setActionBarTitle(key);
        View view = inflater.inflate(R.layout.algebra,container,false);

        pdfView = view.findViewById(R.id.pdfView);

        // Matching is an exact, case-sensitive String.equals against each resource string, checked
        // in order, and the first hit wins. For example, a title equal to
        // R.string.double_angle_formulas loads only page 101.
        if (key.equals(getString(R.string.radian_and_degree_measures_of_angles))){
            displayFromAsset(SAMPLE_FILE,  radian_and_degree_measures_of_angles);
        }else if (key.equals(getString(R.string.definitions_and_graphs))){
            displayFromAsset(SAMPLE_FILE,  definitions_and_graphs);
        }else if (key.equals(getString(R.string.signs_of_trigonometric))){
            displayFromAsset(SAMPLE_FILE, signs_of_trigonometric);
        }else if (key.equals(getString(R.string.trigonometric_function_of_common_angels))){
            displayFromAsset(SAMPLE_FILE,  trigonometric_function_of_common_angels);
        }else if (key.equals(getString(R.string.most_important_formulas))){
            displayFromAsset(SAMPLE_FILE,  most_important_formulas);
        } else if(key.equals(getString(R.string.reduction_formulas))){
            displayFromAsset(SAMPLE_FILE, reduction_formulas);
        } else if(key.equals(getString(R.string.periodicity_of_trigonometric_function))){
            displayFromAsset(SAMPLE_FILE,  periodicity_of_trigonometric_function);
        }else if (key.equals(getString(R.string.relations_between_trigonometric_functions))){
            displayFromAsset(SAMPLE_FILE, relations_between_trigonometric_functions);
        }else if (key.equals(getString(R.string.addition_and_subtraction_formulas))){
            displayFromAsset(SAMPLE_FILE,   addition_and_subtraction_formulas);
        }else if (key.equals(getString(R.string.double_angle_formulas))){
            displayFromAsset(SAMPLE_FILE, double_angle_formulas);
        }else if (key.equals(getString(R.string.multiple_angel_formulas))){
            displayFromAsset(SAMPLE_FILE,   multiple_angel_formulas);
        }else if (key.equals(getString(R.string.half_angle_formulas))){
            displayFromAsset(SAMPLE_FILE,   half_angle_formulas);
        }else if (key.equals(getString(R.string.half_angle_tangent_identities))){
            displayFromAsset(SAMPLE_FILE,   half_angle_tangent_identities);
        }else if (key.equals(getString(R.string.transforming_of_trigonometric_expressions_to_product))){
            displayFromAsset(SAMPLE_FILE,  transforming_of_trigonometric_expressions_to_product);
        }else if (key.equals(getString(R.string.transforming_of_trigonometric_expressions_to_sum))){
            displayFromAsset(SAMPLE_FILE,  transforming_of_trigonometric_expressions_to_sum);
        }else if (key.equals(getString(R.string.powers_of_trigonometric_functions))){
            displayFromAsset(SAMPLE_FILE,  powers_of_trigonometric_functions);
        }else if (key.equals(getString(R.string.graphs_of_inverse_trigonometric_functions))){
            displayFromAsset(SAMPLE_FILE,  graphs_of_inverse_trigonometric_functions);
        }else if (key.equals(getString(R.string.principal_value_of_inverse_trigonometric_functions))){
            displayFromAsset(SAMPLE_FILE,  principal_value_of_inverse_trigonometric_functions);
        }else if (key.equals(getString(R.string.relations_between_inverse_trigonometric_function))){
            displayFromAsset(SAMPLE_FILE,   relations_between_inverse_trigonometric_function);
        }else if (key.equals(getString(R.string.trigonometric_equations))){
            displayFromAsset(SAMPLE_FILE,   trigonometric_equations);
        }else if (key.equals(getString(R.string.relation_to_hyperbolic_functions))){
            displayFromAsset(SAMPLE_FILE,   relation_to_hyperbolic_functions);
        } else {
            // Any title that matches no resource string, including one differing by a single
            // character, falls through to home, which spans every page from 89 to 115.
            displayFromAsset(SAMPLE_FILE,  home);

        }

        return  view;
    }


    /**
     * index is passed to the viewer unchanged, so its order sets the order in which pages are
     * displayed.
     */
    private void displayFromAsset(String pdfFileName,  int [] index) {
        this.pdfFileName = pdfFileName;

        // The builder wires this fragment in as both listeners. defaultPage takes the stored
        // pageNumber, and load() starts the load that later ends in loadComplete.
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
        // Only the first argument is kept. It becomes the start page the next time
        // displayFromAsset builds the viewer.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
         // Logs the whole outline, starting with a one-dash prefix for top-level entries. An empty
         // table of contents logs nothing.
         printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Walks the bookmark tree depth first and adds one dash for each level. A top-level entry is
     * logged with "-", its child with "--" and a grandchild with "---", each followed by the title
     * and page index.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * This override and the two below only call the superclass. They keep no state of their own.
     */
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
