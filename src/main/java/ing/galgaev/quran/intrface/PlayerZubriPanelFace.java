/*
 * Host callbacks a player panel uses to open dialogs and menus, resize itself and hide the app
 * bar.
 */
package ing.galgaev.quran.intrface;

public interface PlayerZubriPanelFace {

    void showDialogRange();
    void showDialogMushaf(String name);
    void showChteciMenu();
    void showLeftMenu();
    void showPowerFXdialog();

    void setPanelFull();
    void setPanelNormal();
    void setPanelDown();

    void hideCustAppBar();
}
