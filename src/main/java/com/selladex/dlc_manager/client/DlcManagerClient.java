/*
 * Hooks the init of every screen, so each class_442 screen gets a 100 by 20 button at (4, 4). The
 * button opens DlcAlarmConfirmScreen, and that screen's confirm callback opens DlcManagerScreen
 * over the same class_442 screen. On the first class_442 init of this initializer, the notice is
 * also loaded and, unless it is marked never-show, DlcNoticeScreen replaces the screen. The
 * noticeChecked field limits that check to once per initializer instance.
 */
package com.selladex.dlc_manager.client;

import com.selladex.dlc_manager.client.screen.DlcAlarmConfirmScreen;
import com.selladex.dlc_manager.client.screen.DlcManagerScreen;
import com.selladex.dlc_manager.client.screen.DlcNoticeScreen;
import com.selladex.dlc_manager.core.DlcNoticeConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_442;

/**
 * 客户端入口：在标题界面上显示公告，并添加打开 DLC 管理器的按钮（先经过预告警确认）。
 * Client entrypoint: shows the notice over the title screen once a start, and gives the title
 * screen a button that opens the DLC manager behind the warning.
 */
public class DlcManagerClient implements ClientModInitializer {
    /**
     * Set before the notice is loaded, so a missing or unreadable notice file is not tried again
     * on later inits.
     */
    private boolean noticeChecked;

    @Override
    public void onInitializeClient() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Other screens are left alone; the pattern variable gives both lambdas below the
            // typed screen to return to.
            if (!(screen instanceof class_442 titleScreen)) {
                return;
            }
            // Added on every init; the client test expects exactly one "[DLC Manager]" after the
            // same screen is shown a second time.
            Screens.getButtons(titleScreen).add(class_4185.method_46430(class_2561.method_43471("dlc_manager.title"),
                    button -> client.method_1507(new DlcAlarmConfirmScreen(titleScreen,
                        class_2561.method_43471("dlc_manager.alarm.tip").getString(),
                        () -> client.method_1507(new DlcManagerScreen(titleScreen)))))
                .method_46434(4, 4, 100, 20)
                .method_46431());
            if (this.noticeChecked) {
                return;
            }
            this.noticeChecked = true;
            // A null result covers a missing, empty or unreadable file, and all of them mean no
            // notice.
            DlcNoticeConfig config = DlcNoticeConfig.load();
            if (config != null && !config.isNeverShow()) {
                // A ONCE notice is stored as never-show as it is shown, so it shows on one start only.
                if (config.getShowFrequency() == DlcNoticeConfig.ShowFrequency.ONCE) {
                    config.setNeverShow(true);
                }
                // titleScreen is passed as the parent; the client test shows "[Read]" leading back
                // to it.
                client.method_1507(new DlcNoticeScreen(titleScreen, config));
            }
        });
    }
}
