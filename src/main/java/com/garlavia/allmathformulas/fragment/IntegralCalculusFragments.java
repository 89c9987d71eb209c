/*
 * Shows one integral-calculus section of the math.pdf asset in a PDFView, limited to that
 * section's page indices. newInstance stores the section title in the arguments, and onCreate
 * reads it back into key. onCreateView then matches key against string resources to pick a page
 * array, falling back to home when nothing matches. displayFromAsset loads the viewer with this
 * fragment as its page-change and load listener, so onPageChanged keeps pageNumber current and
 * loadComplete logs the document's bookmark tree.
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
public class IntegralCalculusFragments extends Fragment implements OnPageChangeListener,OnLoadCompleteListener {

    private static final String TAG = IntegralCalculusFragments.class.getSimpleName();
    private static final String KEY_INTEGRAL_CALCULUS_TITLE = "key_title";
    /**
     * Position last reported by onPageChanged and passed to defaultPage on each load; it lives on
     * the fragment, not the view, so a view rebuilt on the same instance reopens where the reader
     * stopped.
     */
    Integer pageNumber = 0;
    public static final String SAMPLE_FILE = "math.pdf";
    String pdfFileName;
    PDFView pdfView;
    private String key;
    public IntegralCalculusFragments() {
        // Required empty public constructor
    }

    /**
     * Page indices handed to PDFView.pages. home spans 236 through 302, the whole run the sections
     * below cover. Neighbouring sections usually share their boundary page: 237 ends
     * indefinite_integral and starts integrals_of_rational_function. reduction_formulas stops at
     * 255 and definite_integrals starts at 256.
     */
    int[] home = new int[]{236,237,238,239,240,241,242,243,244,245,246,247,248,249,250,251,252,253,254,255,256,257,258,259,260,261,262,263,264,265,266,267,268,269,270,271,272,273,274,275,276,277,278,279,280,281,282,283,284,285,286,287,288,289,290,291,292,293,294,295,296,297,298,299,300,301,302};
    int[] indefinite_integral = new int[]{236,237};
    int[] integrals_of_rational_function = new int[]{237,238,239,240};
    int[] integrals_of_irrational_functions = new int[]{240,241,242,243,244,245,246};
    int[] integrals_of_trigonometric_functions = new int[]{246,247,248,249,250};
    int[] integrals_of_hyperbolic_functions = new int[]{250,251};
    int[] integrals_of_exponential_and_log_functions = new int[]{251,252};
    int[] reduction_formulas = new int[]{252,253,254,255};
    int[] definite_integrals = new int[]{256,257,258,259,260,261,262};
    int[] improper_integrals = new int[]{262,263,264,265,266};
    int[] double_integrals = new int[]{266,267,268,269,270,271,272,273,274,275,276,277,278};
    int[] triple_integral = new int[]{278,279,280,281,282,283,284};
    int[] line_integral = new int[]{284,285,286,287,288,289,290,291,292,293,294};
    int[] surface_integral = new int[]{294,295,296,297,298,299,300,301,302};


    /**
     * The title goes into the arguments Bundle, which the framework keeps, so it is still there
     * when the fragment is recreated through the empty constructor.
     */
    public static IntegralCalculusFragments newInstance(String Title_key) {
        IntegralCalculusFragments integralCalculusfragment = new IntegralCalculusFragments();
        Bundle args = new Bundle();
        args.putString(KEY_INTEGRAL_CALCULUS_TITLE, Title_key);
        integralCalculusfragment.setArguments(args);

        return integralCalculusfragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance: otherwise getArguments() or the stored title is
        // null, and the equals chain in onCreateView throws.
        key = getArguments().getString(KEY_INTEGRAL_CALCULUS_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setActionBarTitle(key);
        // Inflate the layout for this fragment
        View myview = inflater.inflate(R.layout.algebra, container, false);
        // The shared algebra layout must contain a PDFView under R.id.pdfView, or later calls
        // fail.
        pdfView = myview.findViewById(R.id.pdfView);
        // Compares key with each section's resource text in turn, so it must match exactly. For
        // example, the double_integrals title selects pages 266 to 278, while any other text shows
        // home.
        if (key.equals(getString(R.string.indefinite_integral))){
            displayFromAsset(SAMPLE_FILE,indefinite_integral);
        }else if (key.equals(getString(R.string.integrals_of_rational_function))){
            displayFromAsset(SAMPLE_FILE,integrals_of_rational_function);
        }else if (key.equals(getString(R.string.integrals_of_irrational_functions))){
            displayFromAsset(SAMPLE_FILE,integrals_of_irrational_functions);
        }else if (key.equals(getString(R.string.integrals_of_trigonometric_functions))){
            displayFromAsset(SAMPLE_FILE,integrals_of_trigonometric_functions);
        }else if (key.equals(getString(R.string.integrals_of_hyperbolic_functions))){
            displayFromAsset(SAMPLE_FILE,integrals_of_hyperbolic_functions);
        }else if (key.equals(getString(R.string.integrals_of_exponential_and_log_functions))){
            displayFromAsset(SAMPLE_FILE,integrals_of_exponential_and_log_functions);
        }else if (key.equals(getString(R.string.reduction_formulas))){
            displayFromAsset(SAMPLE_FILE,reduction_formulas);
        }else if (key.equals(getString(R.string.definite_integrals))){
            displayFromAsset(SAMPLE_FILE,definite_integrals);
        }else if (key.equals(getString(R.string.improper_integrals))){
            displayFromAsset(SAMPLE_FILE,improper_integrals);
        }else if (key.equals(getString(R.string.double_integrals))){
            displayFromAsset(SAMPLE_FILE,double_integrals);
        }else if (key.equals(getString(R.string.triple_integral))){
            displayFromAsset(SAMPLE_FILE,triple_integral);
        }else if (key.equals(getString(R.string.line_integral))){
            displayFromAsset(SAMPLE_FILE,line_integral);
        }else if (key.equals(getString(R.string.surface_integral))){
            displayFromAsset(SAMPLE_FILE,surface_integral);
        }else {
            displayFromAsset(SAMPLE_FILE,home);
        }
        return myview;
    }

    private void displayFromAsset(String file, int[] pages) {
        pdfFileName = file;

        // load() starts loading with the options chained before it; registering this fragment
        // through onPageChange and onLoad is what drives onPageChanged and loadComplete.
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
        // Kept so the next load of this fragment's view starts from this page through defaultPage.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

        pdfView.getDocumentMeta();
        // Runs after the document has loaded, when its table of contents can be read, and starts
        // the log at the depth marker "-".
        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Walks the bookmarks depth first, logging each entry before its children and adding one "-"
     * per level. A top-level entry logs as "- title, p N" and its child as "-- title, p N"; an
     * empty list logs nothing and ends the recursion.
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
