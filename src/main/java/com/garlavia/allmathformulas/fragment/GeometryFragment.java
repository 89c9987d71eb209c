/*
 * Shows the geometry part of the bundled math.pdf asset in a PDFView, narrowed to the pages of the
 * one figure or solid chosen by the title passed in through newInstance. onCreateView reads the
 * title and sets the action bar title. It then starts loading an interstitial ad and walks an
 * if-else chain of string resources to pick one page array for displayFromAsset. The viewer
 * reports page moves to onPageChanged and the end of loading to loadComplete, which logs the
 * bookmark outline. onDestroy shows the interstitial only when it has finished loading and the
 * activity is not being rebuilt for a configuration change.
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

public class GeometryFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Arguments key for the title. newInstance writes it and onCreateView reads it, so the two
     * must use the same constant.
     */
    private static final String KEY_GEOMETRY_TITLE = "key_title";
    private static final String TAG = FragmentACtion.class.getSimpleName();
    public static final String SAMPLE_FILE = "math.pdf";
    private String key;
    /**
     * Rebuilt, with a new load request, each time onCreateView runs. onDestroy reads it only
     * through showInterstitial, which tolerates null and checks isLoaded.
     */
    private InterstitialAd mInterstitialAd;


    private String pdfFileName;

    /**
     * Start page for the viewer, updated by onPageChanged. The instance keeps it, so a view
     * rebuilt by this same fragment, e.g. after the back stack returns here, opens at the last
     * page seen. A new instance starts again at 0.
     */
    private Integer pageNumber = 0;

    private PDFView pdfView;

    public GeometryFragment() {

    }

    /**
     * Title stored in the arguments is the only input that selects pages. A fragment built without
     * these arguments has null from getArguments() and fails in onCreateView.
     */
    public static Fragment newInstance(String title) {
        Fragment fragment = new GeometryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_GEOMETRY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full run of indexes 33–88, 56 pages in ten-per-row blocks. It is shown when the title
     * matches no topic below.
     */
    int[] home = {33,34,35,36,37,38,39,40,41,42,
            43,44,45,46,47,48,49,50,51,52,
            53,54,55,56,57,58,59,60,61,62,
            63,64,65,66,67,68,69,70,71,72,
            73,74,75,76,77,78,79,80,81,82,
            83,84,85,86,87,88};
    /**
     * Each array lists the page indexes for one topic, in page order. Many neighbours share their
     * boundary page: 36 closes right_triangle and opens isosceles_triangle, and 59 is in both
     * regular_polygon and circle.
     */
    int[] right_triangle = {33,34,35,36};
    int[] isosceles_triangle = {36,37};
    int[] equilateral_triangle = {37,38};
    int[] scalene_triangle = {38,39,40,41,42};
    int[] square = {42,43};
    int[] rectangle = {43,44};
    int[] parallelogram = {44,45};
    int[] rhombus = {45,46};
    int[] trapezoid = {46,47};
    int[] isosceles_trapezoid  = {47,48};
    /**
     * One-entry arrays give a one-page view. This one and trapezoid_with_inscribed_circle each
     * hold a single page, 49 and 50.
     */
    int[] isosceles_trapezoid_with_inscribed_circle = {49};
    int[] trapezoid_with_inscribed_circle = {50};
    int[] kite = {51,52};
    int[] cyclic_quadrilateral = {52,53};
    int[] tangential_quadrilateral = {54,55};
    int[] general_quadrilateral = {55,56};
    int[] regular_hexagon = {56,57};
    int[] regular_polygon = {57,58,59};
    int[] circle = {59,60,61};
    int[] sector_of_circle = {62};
    int[] segment_of_a_circle = {63,64};
    int[] cube = {64,65};
    int[] rectangular_parallelepiped = {65};
    int[] prism = {66,67};
    int[] reqular_tetrahedron  = {67,68};
    int[] regular_pyramid = {68,69,70};
    int[] frustum_of_a_regular_pyramid = {70,71};
    int[] rectangular_right_wedge = {71,72};
    int[] platonic_solids = {72,73,74};
    int[] right_circular_cylinder = {74,75,76};
    /**
     * Single page 77, which is also the first page of right_circular_cone.
     */
    int[] face = {77};
    int[] right_circular_cone = {77,78};
    int[] rustum_of_a_cone  = {78,79};
    int[] sphere  = {79};
    int[] spherical_cap = {79,80};
    int[] spherical_sector = {80,81};
    /**
     * These two topics do not share a page: spherical_sector ends at 81 and spherical_segment
     * starts at 82.
     */
    int[] spherical_segment = {82,83};
    int[] spherical_wedge = {84,85};
    int[] ellipsoid = {85,86,87};
    int[] circular_torus = {87,88};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than in onCreate, so the title is taken again from the arguments
        // whenever the view is rebuilt.
        key = getArguments().getString(KEY_GEOMETRY_TITLE);
        MainActivity.setActionBarTitle(key);
        View view = inflater.inflate(R.layout.algebra, container, false);

        pdfView = view.findViewById(R.id.pdfView);

        // Ad loading is asynchronous, and the request sent here may still be in flight when the
        // fragment is destroyed. In that case isLoaded is false and no ad is shown.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_all_math_formulas));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);


        // The chain compares the title with each resource in turn and the first equal one wins. A
        // resource string shared by two topics would always land on the earlier branch. A null
        // title throws on this first equals call.
        if (key.equals(getString(R.string.right_triangle))) {
            displayFromAsset(SAMPLE_FILE,right_triangle);
        }
        else if (key.equals(getString(R.string.isosceles_triangle))) {
            displayFromAsset(SAMPLE_FILE,isosceles_triangle);
        }
        else if (key.equals(getString(R.string.equilateral_triangle))) {
            displayFromAsset(SAMPLE_FILE,equilateral_triangle);
        }
        else if (key.equals(getString(R.string.scalene_triangle))) {
            displayFromAsset(SAMPLE_FILE,scalene_triangle);
        }
        else if (key.equals(getString(R.string.square))) {
            displayFromAsset(SAMPLE_FILE,square);
        }
        else if (key.equals(getString(R.string.rectangle))) {
          displayFromAsset(SAMPLE_FILE,rectangle);
        }
        else if (key.equals(getString(R.string.parallelogram))) {
            displayFromAsset(SAMPLE_FILE,parallelogram);
        }
        else if (key.equals(getString(R.string.rhombus))) {
            displayFromAsset(SAMPLE_FILE,rhombus);
        }
        else if (key.equals(getString(R.string.trapezoid))) {
            displayFromAsset(SAMPLE_FILE,trapezoid);
        }
        else if (key.equals(getString(R.string.isosceles_trapezoid))) {
            displayFromAsset(SAMPLE_FILE,isosceles_trapezoid);
        }
        else if (key.equals(getString(R.string.isosceles_trapezoid_with_inscribed_circle))) {
            displayFromAsset(SAMPLE_FILE,isosceles_trapezoid_with_inscribed_circle);
        }
        else if (key.equals(getString(R.string.trapezoid_with_inscribed_circle))) {
            displayFromAsset(SAMPLE_FILE,trapezoid_with_inscribed_circle);
        }
        else if (key.equals(getString(R.string.kite))) {
            displayFromAsset(SAMPLE_FILE,kite);
        }
        else if (key.equals(getString(R.string.cyclic_quadrilateral))) {
            displayFromAsset(SAMPLE_FILE,cyclic_quadrilateral);
        }
        else if (key.equals(getString(R.string.tangential_quadrilateral))) {
            displayFromAsset(SAMPLE_FILE,tangential_quadrilateral);
        }
        else if (key.equals(getString(R.string.general_quadrilateral))) {
            displayFromAsset(SAMPLE_FILE,general_quadrilateral);
        }
        else if (key.equals(getString(R.string.regular_hexagon))) {
            displayFromAsset(SAMPLE_FILE,regular_hexagon);
        }
        else if (key.equals(getString(R.string.regular_polygon))) {
            displayFromAsset(SAMPLE_FILE,regular_polygon);
        }
        else if (key.equals(getString(R.string.circle))) {
            displayFromAsset(SAMPLE_FILE,circle);
        }
        else if (key.equals(getString(R.string.sector_of_circle))) {
            displayFromAsset(SAMPLE_FILE,sector_of_circle);
        }
        else if (key.equals(getString(R.string.segment_of_a_circle))) {
            displayFromAsset(SAMPLE_FILE,segment_of_a_circle);
        }
        else if (key.equals(getString(R.string.cube))) {
            displayFromAsset(SAMPLE_FILE,cube);
        }
        else if (key.equals(getString(R.string.rectangular_parallelepiped))) {
            displayFromAsset(SAMPLE_FILE,rectangular_parallelepiped);
        }
        else if (key.equals(getString(R.string.prism))) {
            displayFromAsset(SAMPLE_FILE,prism);
        }
        else if (key.equals(getString(R.string.reqular_tetrahedron))) {
            displayFromAsset(SAMPLE_FILE,reqular_tetrahedron);
        }
        else if (key.equals(getString(R.string.regular_pyramid))) {
            displayFromAsset(SAMPLE_FILE,regular_pyramid);
        }
        else if (key.equals(getString(R.string.frustum_of_a_regular_pyramid))) {
           displayFromAsset(SAMPLE_FILE,frustum_of_a_regular_pyramid);
        }
        else if (key.equals(getString(R.string.rectangular_right_wedge))) {
            displayFromAsset(SAMPLE_FILE,rectangular_right_wedge);
        }
        else if (key.equals(getString(R.string.platonic_solids))) {
            displayFromAsset(SAMPLE_FILE,platonic_solids);
        }
        else if (key.equals(getString(R.string.right_circular_cylinder))) {
            displayFromAsset(SAMPLE_FILE,right_circular_cylinder);
        }
        else if (key.equals(getString(R.string.face))) {
            displayFromAsset(SAMPLE_FILE,face);
        }
        else if (key.equals(getString(R.string.right_circular_cone))) {
            displayFromAsset(SAMPLE_FILE,right_circular_cone);
        }
        else if (key.equals(getString(R.string.rustum_of_a_cone))) {
           displayFromAsset(SAMPLE_FILE,rustum_of_a_cone);
        }
        else if (key.equals(getString(R.string.sphere))) {
            displayFromAsset(SAMPLE_FILE,sphere);
        }
        else if (key.equals(getString(R.string.spherical_cap))) {
            displayFromAsset(SAMPLE_FILE,spherical_cap);
        }
        else if (key.equals(getString(R.string.spherical_sector))) {
            displayFromAsset(SAMPLE_FILE,spherical_sector);
        }
        else if (key.equals(getString(R.string.spherical_segment))) {
            displayFromAsset(SAMPLE_FILE,spherical_segment);
        }
        else if (key.equals(getString(R.string.spherical_wedge))) {
            displayFromAsset(SAMPLE_FILE,spherical_wedge);
        }
        else if (key.equals(getString(R.string.ellipsoid))) {
            displayFromAsset(SAMPLE_FILE,ellipsoid);
        }
        else if (key.equals(getString(R.string.circular_torus))) {
            displayFromAsset(SAMPLE_FILE,circular_torus);
        }
        else {displayFromAsset(SAMPLE_FILE,home);
        }
        return view;
    }

    private void displayFromAsset(String pdf,int pages[]) {
        pdfFileName = pdf;
        // pages limits the document to the chosen indexes, e.g. cube gives a two-page view of 64
        // and 65. defaultPage passes the remembered pageNumber. Scrolling is vertical, and this
        // fragment is registered for both viewer callbacks.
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
        // Keeps the viewer's current page so a rebuilt view by this instance can start there.
        pageNumber = page;
    }

    /**
     * The null check covers a destroy that happens before onCreateView ever ran. The isLoaded
     * check skips the ad when its load has not finished or did not succeed.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // Starts the outline walk at the top level with a one-dash prefix.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Depth-first: each bookmark is logged at error level with its page index before its children
     * are visited. The prefix grows by one dash per level, so a second-level entry prints as "--
     * title, p N".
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
        // Rotation and other configuration changes also destroy the fragment, and this check keeps
        // those from showing the ad. Only a real exit, such as leaving the screen with Back,
        // reaches showInterstitial.
        if (!getActivity().isChangingConfigurations()) {
            showInterstitial();
        }
    }
}
