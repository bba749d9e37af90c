/*
 * Yes empties the save store, puts the world on field stage 0 with a fresh player, inventory and
 * first task, then switches to state 112.
 */
package main;

import unnamed.SaveStore;

public class OverwriteSaveDialog extends PromptDialog {

	  public OverwriteSaveDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "覆盖已有存档吗?";
	  }

	  protected void accept() {
	    SaveStore.clear();
	    GameScreen.game.stage = 0;
	    GameScreen.game.reset();
	    this.screen.switchScene(112);
	  }
	}
