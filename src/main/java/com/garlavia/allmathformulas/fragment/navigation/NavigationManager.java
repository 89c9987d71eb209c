/*
 * Declares one entry point per math-topic screen, each taking a single string for that screen;
 * FragmentNavigationManager implements every method by turning the string into a fragment.
 */
package com.garlavia.allmathformulas.fragment.navigation;

/**
 * Interface for handling navigation in the app.
 */
public interface NavigationManager {

    void showFragmentAction(String heading);

    void showAlgebraFragment(String arg);

    void showGeometry(String arg);

    void showIntegralCalculus(String arg);

    void showDifferentialCal(String arg);

    void showProbability(String arg);

    void showVectors(String arg);

    void showTrigono(String arg);

    void showMatrices(String arg);

    void showSeries(String arg);

    void showAnalytic(String arg);

    void showDifferentialEquations(String arg);

}
