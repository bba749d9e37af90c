package main;

public class QuitDialog extends PromptDialog {

	  public QuitDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "确定退出游戏吗?";
	  }

	  public void handleKey(int keyCode, boolean pressed) {
	    if (!pressed) return;
	    switch (keyCode) {
	    case -6:
	      this.screen.switchScene(116);
	      break;
	    case -7:
	      back();
	      break;
	    }
	  }
	}
