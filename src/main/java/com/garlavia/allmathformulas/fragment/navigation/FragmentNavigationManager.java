/*
 * Routes each math-topic screen request to one shared fragment swap. Every show method builds its
 * topic fragment from a string through that class's newInstance factory and hands it to
 * showFragment, which replaces the contents of R.id.container, pushes the swap onto the back stack
 * and runs it at once. obtain keeps one static instance and rebinds it to the given activity on
 * every call. Callers must therefore go through obtain with the current activity before
 * navigating, since transactions use the fragment manager of whichever activity was bound last.
 */
package com.garlavia.allmathformulas.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garlavia.allmathformulas.MainActivity;
import com.garlavia.allmathformulas.R;
import com.garlavia.allmathformulas.fragment.AlgebraFragment;
import com.garlavia.allmathformulas.fragment.AnalyticGeometryFragments;
import com.garlavia.allmathformulas.fragment.DifferentialCalculusFragments;
import com.garlavia.allmathformulas.fragment.DifferentialEquationsFragments;
import com.garlavia.allmathformulas.fragment.FragmentACtion;
import com.garlavia.allmathformulas.fragment.GeometryFragment;
import com.garlavia.allmathformulas.fragment.IntegralCalculusFragments;
import com.garlavia.allmathformulas.fragment.MatricesFragments;
import com.garlavia.allmathformulas.fragment.ProbabilityFragments;
import com.garlavia.allmathformulas.fragment.SeriesFragments;
import com.garlavia.allmathformulas.fragment.TrigonoFragments;
import com.garlavia.allmathformulas.fragment.VectorsFragments;

/**
 * Manager for handling {@code Fragment} navigation in the app.
 */
public class FragmentNavigationManager implements NavigationManager {

    /**
     * Single process-wide instance; being static, it outlives any one activity and keeps a
     * reference to the last activity passed to obtain.
     */
    private static FragmentNavigationManager sInstance;

    private MainActivity mActivity;
    private FragmentManager mFragmentManager;

    /**
     * Gets the instance of this class or creates the new one.
     *
     * @param activity The hosting activity.
     * @return Instance of this navigation manager.
     */
    public static FragmentNavigationManager obtain(MainActivity activity) {
        // Created lazily on the first call only, while configure below runs on every call, so a
        // newly created activity replaces the previously bound one.
        if (sInstance == null) {
            sInstance = new FragmentNavigationManager();
        }
        sInstance.configure(activity);
        return sInstance;
    }

    private void configure(MainActivity activity) {
        mActivity = activity;
        // The fragment manager is captured here, and every later transaction goes to this captured
        // manager until obtain is called again with another activity.
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    @Override
    public void showFragmentAction(String heading) {
        // Same path as the topic methods; the heading string is passed straight to the fragment's
        // factory.
        showFragment( FragmentACtion.newInstance(heading), false);
    }

    @Override
    public void showAlgebraFragment(String argument) {
        showFragment( AlgebraFragment.newInstance(argument), false);
    }

    @Override
    public void showGeometry(String argument) {
        showFragment( GeometryFragment.newInstance(argument), false);
    }

    @Override
    public void showIntegralCalculus(String argument) {
        showFragment( IntegralCalculusFragments.newInstance(argument), false);
    }

    @Override
    public void showDifferentialCal(String argument) {
        showFragment( DifferentialCalculusFragments.newInstance(argument), false);
    }

    @Override
    public void showProbability(String argument) {
        showFragment( ProbabilityFragments.newInstance(argument), false);
    }

    @Override
    public void showVectors(String argument) {
        showFragment( VectorsFragments.newInstance(argument), false);
    }

    @Override
    public void showTrigono(String argument) {
        showFragment( TrigonoFragments.newInstance(argument), false);
    }

    @Override
    public void showMatrices(String argument) {
        showFragment( MatricesFragments.newInstance(argument), false);
    }

    @Override
    public void showSeries(String argument) {
        showFragment( SeriesFragments.newInstance(argument), false);
    }

    @Override
    public void showAnalytic(String argument) {
        showFragment( AnalyticGeometryFragments.newInstance(argument), false);
    }

    @Override
    public void showDifferentialEquations(String argument) {
        showFragment( DifferentialEquationsFragments.newInstance(argument), false);
    }


    /**
     * Shows the {@code Fragment}, always committing with state loss allowed.
     *
     * @param fragment            The screen's instance.
     * @param allowStateLoss      Unused.
     */
    private void showFragment(Fragment fragment, boolean allowStateLoss) {
        FragmentTransaction ft = mFragmentManager.beginTransaction()
                .replace( R.id.container, fragment);
        // A null back-stack name still records an entry for each screen shown, so a Back press
        // undoes one replace and restores the previous screen.
        ft.addToBackStack(null);
        // Commits even after the activity's state has been saved, which avoids the
        // IllegalStateException a plain commit would throw then; the change may be lost if that
        // saved state is later restored.
        ft.commitAllowingStateLoss();
        // Runs the pending commit synchronously, so the new fragment is already attached when the
        // show method returns.
        mFragmentManager.executePendingTransactions();
    }
}
