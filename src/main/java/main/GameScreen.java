/*
 * Runs every scene of the game on one full-screen canvas, chosen by an integer state. keyPressed
 * and keyReleased send each key to a handler picked by state, and paint draws the matching scene.
 * After each scene, paint updates the overlays and then sorts, flushes and clears the Renderer
 * queue, once per frame. Scene changes go through switchScene, which records the previous state
 * and drops per-scene caches before setScene resets the tick, the selection and the held key bits.
 * Dialogs skip this: setMenu saves the current state and enters state 111 directly. The shop,
 * upgrade, stats and task pages, the volume page, the scrolling story and the quest dialogues all
 * read and change the shared static GameWorld game.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.BaseCanvas;
import unnamed.Effects;
import unnamed.ImageLoader;
import unnamed.Images;
import unnamed.InventoryItem;
import unnamed.PaintHook;
import unnamed.Rand;
import unnamed.Renderer;
import unnamed.RichText;
import unnamed.SaveStore;
import unnamed.TextBox;

/**
 * Besides the scene hooks it overrides from BaseCanvas (paintAbout, paintHud, onPlayKey and the
 * rest), it handles most states from 100 to 117 itself in keyPressed, keyReleased and paint. Any
 * state outside those switches falls through to the BaseCanvas versions.
 */
public final class GameScreen extends BaseCanvas {
	  private GameMIDlet midlet;
	  private PromptDialog menu;
	  private static int tx;
	  private static int ty;
	  /**
	   * Frame counter for timed scenes (logo, fade in, fade out); setScene puts it back to 0 on
	   * every scene change.
	   */
	  private int tick;
	  // images shown one after another by paintLogo, 25 frames each
	  private short[] logoImages = { 1, 2 };
	  /**
	   * World drawn, updated and edited by nearly every scene; it is created once in the
	   * constructor and reached by other classes through this static field.
	   */
	  public static GameWorld game;
	  /**
	   * Cursor index shared by the main menu (0 to mainMenuItems.length - 1), the game menu (0 to
	   * 4) and the volume page; setScene clears it on each scene change.
	   */
	  private int selected;
	  /**
	   * Assigned in the constructor only after game has been built.
	   */
	  public static GameScreen instance;
	  /**
	   * Built on first paint of the task-complete scene (state 115) and set to null by
	   * switchScene, so the next visit builds a new one.
	   */
	  private Animation taskCompleteAnimation;
	  /**
	   * Height in pixels of the unrolled reward panel in state 115; grows by 13 per frame after
	   * the animation ends, stops at 104, and switchScene resets it to 0.
	   */
	  private int scrollHeight;
	  /**
	   * Reward number displays for state 115, created once per visit at a fixed position and
	   * cleared by switchScene.
	   */
	  private NumberDisplay rewardGoldNumber;
	  private NumberDisplay rewardExpNumber;
	  /**
	   * State that was active when setMenu opened a dialog, read back through the static
	   * stateBeforeDialog helper.
	   */
	  private int stateBeforeDialog;
	  /**
	   * Index into shopItemIds, shopItemNames and stats of the highlighted shop item;
	   * handleShopKey keeps it within 0 to shopItemIds.length - 1.
	   */
	  private int shopItem;
	  /**
	   * Inventory item id for each shop row; the same index selects the row's name and its stats
	   * entry.
	   */
	  byte[] shopItemIds;
	  String[] shopItemNames;
	  // icon region (x, y, w, h) and price of each shop item
	  short[][] stats;
	  /**
	   * Number of shop rows scrolled off the top; each step moves the list by 35 pixels.
	   */
	  private int shopScroll;
	  /**
	   * Source rectangles (x, y, w, h) in image 58 for the shop artwork, used by fixed index in
	   * paint: for example rows 7 to 11 are the five tab images drawn in a loop, and 2 + tab picks
	   * the art for the active tab.
	   */
	  private int[][] uiRegions;
	  /**
	   * Shop page 0 to 4, as painted in state 102: 0 buy list, 1 bag, 2 stat upgrades, 3 character
	   * stats, 4 current task.
	   */
	  private int tab;
	  /**
	   * Highlighted visible row 0 to 4 of the buy list; when it would pass an edge, the list
	   * scrolls instead.
	   */
	  private byte shopCursor;
	  /**
	   * Highlighted visible row 0 to 4 of the bag list, handled the same way as shopCursor but
	   * scrolling game.inventory.
	   */
	  private byte bagCursor;
	  /**
	   * Stat chosen on the upgrade page: 0 attack, 1 crit, 2 defense, 3 life, in the same order as
	   * levels and materials in handleShopKey.
	   */
	  private byte upgradeIndex;
	  private ScrollBar bagScrollBar;
	  private ScrollBar shopScrollBar;
	  private TextBox taskText;
	  /**
	   * Modal box on the shop screen; while it is non-null, handleShopKey serves only the box.
	   */
	  private MessageBox messageBox;
	  /**
	   * 0 while the confirm question is showing, 1 while the purchase or upgrade result is
	   * showing; a confirm key in stage 1 closes the box.
	   */
	  private byte messageStage;
	  private byte[] slots;
	  private boolean debugToggle;
	  /**
	   * Shared by the opening (112) and ending (113) story scenes; storyScroll is how far the text
	   * has risen, in pixels.
	   */
	  private TextBox storyText;
	  private int storyScroll;
	  /**
	   * Frame 0 to 3 of the coin animation beside the gold count, advanced once per painted shop
	   * frame.
	   */
	  private static int coinFrame;
	  /**
	   * Source rectangles in image 97 for the labels and marks on the volume page.
	   */
	  private int[][] soundRegions;
	  /**
	   * Ranges from -1 to 4. volumeLevel + 1 bars are lit, and Sound gets (volumeLevel + 1) * 20
	   * as its volume.
	   */
	  private byte volumeLevel;
	  /**
	   * Lit state of the five volume bars, rebuilt from volumeLevel after every key on the volume
	   * page.
	   */
	  private boolean[] volumeBars;
	  // true while the sound on/off row is selected, false for the volume row
	  private boolean onOffRow;
	  /**
	   * 0 for the center, 1 to 4 for a direction picked in handleNavKey; a direction can be
	   * entered only from 0, and only if getOpenDirections allows it.
	   */
	  private int navDirection;
	  /**
	   * Text lines for the about page, passed straight to a TextBox.
	   */
	  private String[] aboutLines;
	  private String[] helpLines;
	  /**
	   * Shared by the about and help pages; onTextKey sets it to null on leaving, so the other
	   * page builds its own box from its own lines.
	   */
	  private TextBox infoText;
	  /**
	   * Offset 0 to 2 that moves the two menu arrows on the title screen.
	   */
	  private int arrowBounce;
	  /**
	   * Main menu entries in display order; each value is both the row in image 49 (rows 36 pixels
	   * high) and the action chosen in onMainMenuKey.
	   */
	  private int[] mainMenuItems;
	  private int introProgress;
	  /**
	   * Total width of the two title shutters; it shrinks by 6 per frame in title phase 2 until it
	   * reaches 0 or less.
	   */
	  private int shutterWidth;
	  /**
	   * Title sequence step 0 to 3 used by paintMainMenu; only phase 3 shows the menu and accepts
	   * menu keys.
	   */
	  private byte titlePhase;
	  /**
	   * Frame counter for the scripted demo moves behind the title menu, cycling back to 0 at 120.
	   */
	  private int demoTimer;
	  /**
	   * Effect types picked at random for the falling effects on the title screen.
	   */
	  private byte[] effectTypes;
	  /**
	   * Spacing between game menu columns; grows from 0 to 36 in steps of 6, and only at 36 is the
	   * selection raised and marked.
	   */
	  private int menuSlide;
	  /**
	   * Source rectangles in image 89: 0 is the HUD frame, and 1 to 3 are the full-width HP, MP
	   * and experience bars that paintHud crops to the current fraction.
	   */
	  private short[][] hudRegions;
	  private TextBox dialogueText;
	  /**
	   * One script per quest, each line being {speaker, text}. The last script is the one
	   * startQuest(-1) opens, and the only one for which no task notice is queued.
	   */
	  private String[][][] dialogues;
	  /**
	   * Rows of {title, description, progress label}, in the same order as dialogues; the final
	   * row holds a single string.
	   */
	  private String[][] tasks;
	  /**
	   * Index of the line being shown within dialogues[dialogueIndex]; reset to 0 when a script
	   * ends.
	   */
	  private int dialogueLine;
	  private int dialogueIndex;
	  /**
	   * Overlays queued by addOverlay and advanced by updateOverlays; switchScene replaces the
	   * whole Vector.
	   */
	  Vector overlays;
	  private static final Font FONT;

	  static {
	    // Renderer, the image loader and the paint hook are set up once when the class loads,
	    // before any instance draws.
	    Renderer.init(3, null);
	    Images.setLoader(new ImageLoader());
	    Renderer.setHook(new PaintHook());
	    FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	  }

	  public GameScreen(GameMIDlet m) {
	    super(m);
	    this.shopItemIds = new byte[] { 13, 14, 7, 8, 9, 10, 11, 12 };
	    this.shopItemNames = new String[] { "\u91d1\u75ae\u836f", "\u5927\u8fd8\u4e39", "\u94c1\u77ff\u77f3", "\u786c\u76ae\u7532",
	        "\u653b\u51fb\u6b8b\u5377", "\u66b4\u51fb\u6b8b\u5377", "\u9632\u5fa1\u6b8b\u5377",
	        "\u751f\u547d\u6b8b\u5377" };
	    // Example: row 2 takes its icon from (120, 0, 24, 24) and costs 200 gold.
	    this.stats = new short[][] { { 24, 24, 24, 24, 50 }, { 48, 24, 24, 24, 50 }, { 120, 0, 24, 24, 200 },
	        { 0, 24, 24, 24, 150 }, { 72, 24, 24, 25, 1000 }, { 120, 24, 24, 24, 1000 }, { 96, 24, 24, 24, 800 },
	        { 0, 48, 24, 24, 800 } };
	    this.uiRegions = new int[][] { { 0, 0, 207, 236 }, { 207, 0, 44, 29 }, { 207, 29, 32, 22 },
	        { 207, 51, 32, 22 }, { 207, 73, 32, 22 }, { 207, 95, 32, 22 }, { 207, 117, 32, 22 },
	        { 207, 139, 30, 11 }, { 207, 150, 30, 11 }, { 207, 161, 30, 11 }, { 207, 172, 30, 11 },
	        { 207, 183, 30, 11 }, { 207, 195, 17, 19 }, { 208, 215, 17, 19 }, { 227, 195, 9, 6 },
	        { 227, 202, 9, 7 }, { 227, 210, 9, 6 }, { 239, 29, 19, 177 }, { 258, 0, 12, 12 },
	        { 258, 12, 14, 15 }, { 258, 27, 24, 18 }, { 259, 45, 24, 18 }, { 258, 63, 24, 18 },
	        { 258, 81, 24, 18 }, { 259, 101, 23, 23 }, { 259, 125, 23, 23 }, { 259, 149, 23, 23 },
	        { 259, 173, 23, 23 }, { 259, 197, 27, 27 }, { 0, 236, 146, 32 }, { 146, 236, 141, 31 },
	        { 0, 268, 183, 23 }, { 0, 291, 114, 23 }, { 183, 267, 32, 32 }, { 215, 267, 32, 32 },
	        { 247, 267, 32, 32 } };
	    this.tab = 0;
	    this.bagScrollBar = new ScrollBar(19);
	    this.shopScrollBar = new ScrollBar(this.shopItemIds.length - 1);
	    this.slots = new byte[5];
	    for (byte i = 0; i < this.slots.length; i++) {
	      this.slots[i] = i;
	    }
	    this.storyText = null;
	    this.soundRegions = new int[][] { { 0, 0, 22, 11 }, { 22, 0, 22, 11 }, { 44, 0, 11, 11 }, { 55, 0, 11, 11 } };
	    // Level 2 lights three of the five bars, which matches the initial volumeBars below.
	    this.volumeLevel = 2;
	    this.volumeBars = new boolean[] { true, true, true, false, false };
	    this.onOffRow = true;
	    this.navDirection = 0;
	    this.aboutLines = new String[] { "\u6e38\u620f\u540d\u79f0\uff1a", "\u7fa4\u96c4\u4e89\u9738\u4e4b\u6625\u79cb\u4f20", "",
	        "\u516c\u53f8\u540d\u79f0\uff1a", "示例游戏工作室", "",
	        "\u5ba2\u670d\u7535\u8bdd\uff1a", "000-00000000", "", "\u5ba2\u670d\u90ae\u7bb1:", "service@mail.example" };
	    this.helpLines = new String[] { "\u6e38\u620f\u64cd\u4f5c", "1,\u5de6\u4e0a\u659c\u8df3", "2,\u6b63\u4e0a\u8df3",
	        "3,\u53f3\u4e0a\u659c\u8df3", "4,\u5de6\u5954\u8dd1", "5,\u653b\u51fb", "6,\u53f3\u5954\u8dd1",
	        "7,\u6280\u80fd\u4e00", "9,\u6280\u80fd\u4e8c", "0,\u5927\u62db", "*,\u4f7f\u7528\u7ea2",
	        "#,\u4f7f\u7528\u84dd" };
	    this.mainMenuItems = new int[] { 0, 1, 2, 3, 4, 5, 6 };
	    this.shutterWidth = Renderer.getWidth();
	    // Starting at 1 skips phase 0; paintMainMenu moves from 1 to 2 on its first frame.
	    this.titlePhase = 1;
	    this.effectTypes = new byte[] { 0, 1, 2 };
	    this.hudRegions = new short[][] { { 0, 0, 159, 68 }, { 0, 68, 108, 14 }, { 0, 82, 87, 10 }, { 87, 82, 68, 10 } };

	    this.dialogues = new String[][][] { { { "\u71d5\u4e39", "\u9879\u53d4\uff0c\u5b69\u513f\u56de\u6765\u4e86\uff01" },
	        { "\u9879\u6b66",
	        "\u4e39\u513f\uff0c\u8fd9\u4e9b\u5929\u6709\u6ca1\u6709\u7528\u529f\u7ec3\u6b66\u554a\uff1f" },
	        { "\u71d5\u4e39",
	        "\u9879\u53d4\u60a8\u770b\u597d\uff0c\u8fd9\u662f\u6211\u81ea\u521b\u7684\u9879\u5f0f\u5251\u6cd5\uff01" },
	        { "\u71d5\u4e39", "\u4e58\u98ce\u5e26\u6708\uff01" }, { "\u71d5\u4e39", "\u5251\u6e21\u82cd\u51a5\uff01" },
	        { "\u71d5\u4e39", "\u6012\u677e\u6a2a\u58c1\uff01" },
	        { "\u9879\u6b66",
	        "\u4e0d\u9519\u4e0d\u9519\uff01\u4e39\u513f\u679c\u7136\u5929\u8d44\u806a\u660e\uff0c\u65e5\u540e\u5fc5\u6709\u4e00\u756a\u4f5c\u4e3a\uff01" },
	        { "\u71d5\u4e39", "\u8fd9\u90fd\u662f\u9879\u53d4\u7684\u529f\u52b3\uff01" },
	        { "\u9879\u6b66",
	        "\u4e39\u513f\u4f60\u7684\u5251\u6c14\u521a\u52c7\u65e0\u6bd4\u7f3a\u5c11\u4e00\u4e9b\u67d4\u6027\uff0c\u5251\u6cd5\u8bb2\u7a76\u521a\u67d4\u5e76\u8fdb\uff0c\u4f60\u8fd8\u9700\u8981\u52a0\u5f3a\u953b\u70bc\u624d\u884c\u3002" },
	        { "\u71d5\u4e39", "\u5b69\u513f\u94ed\u8bb0\u5728\u5fc3\uff01" },
	        { "\u9879\u6b66",
	        "\u8fd9\u6837\u5427\uff0c\u4f60\u53bb\u5f0410\u7247\u9c7c\u9cde\u6765\uff0c\u6c34\u53ef\u4ee5\u5e2e\u4f60\u953b\u70bc\u67d4\u6027\u3002" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\uff0c\u8fd9\u662f\u60a8\u8981\u7684\u9c7c\u9cde\u3002" },
	        { "\u9879\u6b66",
	        "\u4e0d\u9519\u4e0d\u9519\uff0c\u53ea\u8981\u575a\u6301\u7ec3\u4e60\uff0c\u4e0d\u4e45\u4f60\u4fbf\u80fd\u4e3a\u4f60\u9879\u53d4\u62a5\u4ec7\u4e86\uff01" },
	        { "\u71d5\u4e39", "\u4e3a\u9879\u53d4\u62a5\u4ec7\uff1f" },
	        { "\u9879\u6b66",
	        "\u989d...\u662f\u8fd9\u6837\uff0c\u524d\u51e0\u5929\u6211\u6563\u6b65\u65f6\u88ab\u91ce\u732a\u649e\u4e86\uff0c\u8170\u5230\u73b0\u5728\u90fd\u8fd8\u5728\u75bc\u3002" },
	        { "\u71d5\u4e39",
	        "\u8fd9\u6709\u4f55\u96be\uff0c\u5b69\u513f\u8fd9\u5c31\u53bb\u5e2e\u9879\u53d4\u62a5\u4ec7\uff01" },
	        { "\u9879\u6b66",
	        "\u4e39\u513f\u771f\u662f\u9879\u53d4\u7684\u8d34\u5fc3\u5b9d\u8d1d\uff0c\u5b83\u4eec\u51fa\u6ca1\u5728\u79bb\u8fd9\u91cc\u4e0d\u8fdc\u7684\u5c71\u6797\u91cc\uff0c\u5e2e\u6211\u53bb\u6559\u8bad\u6559\u8bad\u5b83\u4eec\u5427\u3002" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\uff0c\u6211\u5e2e\u60a8\u62a5\u4ec7\u4e86\uff01" },
	        { "\u9879\u6b66", "\u4e39\u513f\u8f9b\u82e6\u5566\u3002" },
	        { "\u71d5\u4e39",
	        "\u9879\u53d4\uff0c\u60a8\u8fd8\u6709\u4ec0\u4e48\u9700\u8981\u6211\u53bb\u505a\u7684\u5417\uff1f" },
	        { "\u9879\u6b66",
	        "\u9879\u53d4\u60f3\u5403\u87f9\u8089\uff0c\u4f46\u662f\u8981\u4e0b\u6cb3\u53bb\u635e\uff0c\u8eab\u5b50\u9aa8\u4e0d\u884c\u4e86\uff0c\u4e0b\u4e0d\u53bb\u4e86\u3002" },
	        { "\u71d5\u4e39",
	        "\u5305\u5728\u6211\u8eab\u4e0a\uff0c\u60a8\u7b49\u7740\uff0c\u6211\u8fd9\u5c31\u53bb\u5e2e\u60a8\u5f04\u70b9\u87f9\u94b3\u6765\uff01" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\uff0c\u8fd9\u662f\u60a8\u8981\u7684\u87f9\u94b3\u3002" },
	        { "\u9879\u6b66", "\u5475\u5475\uff0c\u771f\u662f\u9879\u53d4\u7684\u4e56\u513f\u5b50\u3002" },
	        { "\u9879\u6b66",
	        "\u6700\u8fd1\u72fc\u7fa4\u603b\u662f\u5728\u8fd9\u91cc\u51fa\u6ca1\uff0c\u665a\u4e0a\u7761\u89c9\u603b\u662f\u63d0\u5fc3\u540a\u80c6\u7684\uff0c\u4e39\u513f\u80fd\u53bb\u6d88\u706d\u5b83\u4eec\u5417\uff1f" },
	        { "\u71d5\u4e39", "\u5305\u5728\u6211\u8eab\u4e0a\uff01" } },
	        { { "\u71d5\u4e39",
	        "\u72fc\u7fa4\u5df2\u7ecf\u88ab\u6211\u51fb\u9000\u4e86\uff0c\u5b83\u4eec\u518d\u4e5f\u4e0d\u6562\u6765\u4e86\uff01" },
	        { "\u9879\u6b66", "\u4e39\u513f\u597d\u6837\u7684\uff01" },
	        { "\u9879\u6b66",
	        "\u73b0\u5728\u6211\u6709\u4e2a\u8270\u5de8\u7684\u4efb\u52a1\u8981\u4ea4\u7ed9\u4f60\u3002" },
	        { "\u71d5\u4e39",
	        "\u9879\u53d4\u60a8\u8bf7\u8bb2\uff0c\u4e0d\u7ba1\u591a\u4e48\u8270\u5de8\u7684\u4efb\u52a1\u6211\u90fd\u4f1a\u53bb\u505a\u3002" },
	        { "\u9879\u6b66",
	        "\u5c71\u91cc\u6709\u4e00\u53ea\u767d\u864e\uff0c\u53ea\u8981\u4f60\u6253\u8d25\u5b83\u6211\u4fbf\u9001\u4f60\u4e00\u4ef6\u793c\u7269\uff01" },
	        { "\u71d5\u4e39",
	        "\u771f\u7684\u5417\uff1f\u9879\u53d4\u60a8\u653e\u5fc3\uff0c\u6211\u8fd9\u5c31\u53bb\u628a\u5b83\u7684\u76ae\u62e8\u6765\u7ed9\u60a8\u505a\u76ae\u8863\uff01" },
	        { "\u9879\u6b66", "\u4f60\u53ef\u8981\u5c0f\u5fc3\u90a3\u3002" },
	        { "\u71d5\u4e39", "\u5b69\u513f\u660e\u767d\uff01" } },
	        { { "\u9879\u6b66",
	        "\u505a\u7684\u6f02\u4eae\uff01\u73b0\u5728\u7684\u4f60\u5df2\u7ecf\u975e\u5e38\u5f3a\u5927\u4e86\uff0c\u552f\u4e00\u7f3a\u5c11\u7684\u5c31\u662f\u4e00\u628a\u79f0\u624b\u7684\u5175\u5668\u3002" },
	        { "\u9879\u6b66",
	        "\u4f20\u8bf4\u5728\u8fd9\u7011\u5e03\u4e0b\u65b9\u85cf\u6709\u4e00\u628a\u795e\u5251\uff0c\u540d\u53eb\u201c\u6e5b\u5362\u201d\uff0c\u6b64\u5251\u4e43\u6b27\u51b6\u5b50\u6240\u94f8\u4e94\u5927\u540d\u5251\u4e4b\u9996\u3002" },
	        { "\u71d5\u4e39",
	        "\u53ef\u662f\u6211\u5728\u8fd9\u7011\u5e03\u4e4b\u4e0b\u4ece\u672a\u89c1\u5f97\u6b64\u5251\u554a\u3002" },
	        { "\u9879\u6b66",
	        "\u90a3\u662f\u56e0\u4e3a\u795e\u5251\u7531\u5b88\u5251\u4e4b\u9b42\u4fdd\u62a4\u7740\uff0c\u4e00\u822c\u4eba\u770b\u4e0d\u89c1\u7684\u3002" },
	        { "\u71d5\u4e39", "\u90a3\u6211\u73b0\u5728\u8be5\u600e\u4e48\u529e\uff1f" },
	        { "\u9879\u6b66",
	        "\u6211\u6709\u65b9\u6cd5\u80fd\u8ba9\u4f60\u770b\u89c1\u5251\u9b42\uff0c\u4f60\u5148\u5e2e\u6211\u5f04\u4e9b\u718a\u80c6\u6765\u3002" },
	        { "\u71d5\u4e39", "\u5b69\u513f\u9075\u547d\u3002" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\uff0c\u8fd9\u4e9b\u662f\u60a8\u8981\u7684\u718a\u80c6\u3002" },
	        { "\u9879\u6b66",
	        "\u55ef\u4e0d\u9519\uff01\u63a5\u4e0b\u6765\u7684\u6750\u6599\u662f\u91ce\u732a\u7684\u7259\u9f7f\u3002" },
	        { "\u71d5\u4e39", "\u5b69\u513f\u9075\u547d\u3002" } },
	        { { "\u71d5\u4e39",
	        "\u9879\u53d4\uff0c\u8fd9\u4e9b\u662f\u60a8\u8981\u7684\u91ce\u732a\u7684\u7259\u9f7f\u3002" },
	        { "\u9879\u6b66",
	        "\u8fd9\u4e48\u5feb\u5c31\u56de\u6765\u5566~\u6700\u540e\u4e00\u4e2a\u6750\u6599\u662f\u9c7c\u9cde\u3002" },
	        { "\u71d5\u4e39", "\u9879\u53d4\u60a8\u7a0d\u7b49\u6211\u53bb\u53bb\u5c31\u6765\u3002" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\u6211\u56de\u6765\u4e86\u3002" },
	        { "\u9879\u6b66",
	        "\u55ef\uff0c\u8fd9\u6837\u6750\u6599\u5c31\u9f50\u4e86\u3002\u6700\u540e\u8fd8\u9700\u8981\u4e00\u6837\u4e1c\u897f\u3002" },
	        { "\u71d5\u4e39", "\u4ec0\u4e48\u4e1c\u897f\uff1f" },
	        { "\u9879\u6b66",
	        "\u65ad\u77db\u3002\u53ea\u6709\u65ad\u77db\u624d\u80fd\u5c06\u5251\u9b42\u5438\u5f15\u51fa\u6765\u3002" },
	        { "\u71d5\u4e39", "\u5b69\u513f\u660e\u767d\u4e86\u3002" } },
	        { { "\u71d5\u4e39", "\u9879\u53d4\u6211\u56de\u6765\u4e86\u3002" },
	        { "\u9879\u6b66",
	        "\u4e39\u513f\uff0c\u4f60\u5403\u4e0b\u8fd9\u9897\u4e94\u7075\u4e39\u4fbf\u80fd\u770b\u89c1\u5251\u9b42\u4e86\uff0c\u53ea\u8981\u4f60\u6253\u8d25\u5251\u9b42\u4f60\u4fbf\u662f\u201c\u6e5b\u5362\u201d\u65b0\u7684\u4e3b\u4eba\u3002" } },
	        { { "\u71d5\u4e39",
	        "\u9879\u53d4\uff0c\u60a8\u770b\uff0c\u8fd9\u5c31\u662f\u201c\u6e5b\u5362\u201d\u795e\u5251\uff01" },
	        { "\u9879\u6b66",
	        "\u5475\u5475\uff0c\u597d\u5b69\u5b50\uff0c\u770b\u6765\u590d\u4ec7\u6709\u671b\u5566\uff01" },
	        { "\u71d5\u4e39", "\u590d\u4ec7\uff1f\u60a8\u8fd9\u662f\u4ec0\u4e48\u610f\u601d\uff1f" },
	        { "\u9879\u6b66",
	        "\u8bf4\u6765\u8bdd\u957f\uff0c\u4f60\u77e5\u9053\u6211\u4eec\u4e3a\u4ec0\u4e48\u4e00\u76f4\u9690\u5c45\u5c71\u6797\u5417\uff1f\u8fd9\u90fd\u662f\u4e3a\u4e86\u8eb2\u907f\u8ffd\u6740\uff0c\u6211\u6559\u4f60\u5251\u672f\u4e5f\u662f\u4e3a\u4e86\u62a5\u4ec7\uff01" },
	        { "\u71d5\u4e39",
	        "\u4e3a\u4ec0\u4e48\u8981\u8eb2\u907f\u8ffd\u6740\uff0c\u6211\u5b66\u5251\u672f\u4e0d\u662f\u4e3a\u4e86\u6253\u730e\u548c\u9632\u8eab\u5417\uff1f" },
	        { "\u9879\u6b66",
	        "\u90a3\u662f\u5f53\u65f6\u56e0\u4e3a\u4f60\u5c0f\uff0c\u6211\u544a\u8bc9\u4f60\u4f60\u4e5f\u4e0d\u4f1a\u660e\u767d\u7684\uff0c\u65e2\u7136\u4f60\u957f\u5927\u4e86\uff0c\u6211\u5c31\u5e94\u8be5\u628a\u771f\u76f8\u544a\u8bc9\u4f60\uff01" },
	        { "\u71d5\u4e39", "\u4ec0\u4e48\u771f\u76f8\uff1f" },
	        { "\u9879\u6b66",
	        "\u5b69\u5b50\uff0c\u5176\u5b9e\u4f60\u5e76\u4e0d\u662f\u6211\u7684\u4eb2\u751f\u513f\u5b50\uff0c\u4f60\u662f\u71d5\u56fd\u592a\u5b50\uff01" },
	        { "\u71d5\u4e39",
	        "\u4f60\u9a97\u4eba\uff0c\u6211\u600e\u4e48\u53ef\u80fd\u662f\u522b\u4eba\u7684\u5b69\u5b50\uff01" },
	        { "\u9879\u6b66",
	        "\u6211\u77e5\u9053\u4f60\u4e0d\u4f1a\u76f8\u4fe1\u6211\u7684\uff0c\u4f46\u662f\u201c\u6e5b\u5362\u201d\u795e\u5251\u4e0d\u4f1a\u8bf4\u614c\uff0c\u5b83\u662f\u4f60\u7684\u7236\u4eb2\u7684\u4f69\u5251\uff01" },
	        { "\u9879\u6b66",
	        "\u5f53\u5e74\u4f60\u7684\u7236\u4eb2\u4e2d\u4e86\u5415\u8303\u7684\u5978\u8ba1\u60e8\u6b7b\u5bb6\u4e2d\uff0c\u4ed6\u4e34\u6b7b\u4e4b\u65f6\u5c06\u201c\u6e5b\u5362\u201d\u795e\u5251\u548c\u4f60\u4ea4\u7ed9\u6211\u3002" },
	        { "\u9879\u6b66",
	        "\u6211\u662f\u4f60\u7236\u4eb2\u7684\u81e3\u5b50\uff0c\u4e3a\u62a5\u8fbe\u77e5\u9047\u4e4b\u6069\u4fbf\u5192\u6b7b\u5c06\u4f60\u5e26\u51fa\u71d5\u5e9c\uff0c\u800c\u5c06\u201c\u6e5b\u5362\u201d\u795e\u5251\u4e22\u8fdb\u7011\u5e03\u4e4b\u4e2d\u3002" },
	        { "\u9879\u6b66",
	        "\u53ea\u6709\u71d5\u6c0f\u5bb6\u65cf\u7684\u4eba\u624d\u6709\u80fd\u529b\u9a7e\u9a6d\u201c\u6e5b\u5362\u201d\u795e\u5251\uff0c\u800c\u4f60\u505a\u5230\u4e86\uff01" },
	        { "\u71d5\u4e39",
	        "\u770b\u6765\u8fd9\u90fd\u662f\u771f\u7684...\u90a3\u6211\u7684\u5bb6\u4eba\u73b0\u5728\u600e\u4e48\u6837\u4e86\uff1f" },
	        { "\u9879\u6b66",
	        "\u5509\uff0c\u71d5\u6c0f\u4e00\u65cf\u60e8\u906d\u706d\u95e8\uff0c\u6211\u552f\u4e00\u80fd\u505a\u7684\u5c31\u662f\u5c06\u4f60\u517b\u5927\u6210\u4eba\uff0c\u7b49\u65f6\u673a\u6210\u719f\u4e3a\u71d5\u6c0f\u4e00\u65cf\u62a5\u4ec7\uff01" },
	        { "\u71d5\u4e39",
	        "\u53ef\u6076\u7684\u5415\u8303\uff0c\u6211\u4e00\u5b9a\u8981\u4e3a\u7236\u62a5\u4ec7\uff01" },
	        { "\u9879\u6b66",
	        "\u4e39\u513f\u522b\u6025\uff0c\u73b0\u5728\u65f6\u673a\u5c1a\u672a\u6210\u719f\u3002\u6700\u8fd1\u5415\u8303\u597d\u50cf\u6709\u6240\u884c\u52a8\uff0c\u5728\u68ee\u6797\u91cc\u51fa\u73b0\u4e86\u4e00\u4e9b\u65a5\u5019\uff0c\u4f60\u5728\u4ed6\u4eec\u672a\u53d1\u73b0\u6211\u4eec\u884c\u8e2a\u4e4b\u524d\u5c06\u4ed6\u4eec\u6d88\u706d\u6389\u3002" },
	        { "\u71d5\u4e39",
	        "\u9879\u53d4\u60a8\u653e\u5fc3\uff0c\u6211\u8981\u8ba9\u4ed6\u4eec\u89c1\u8bc6\u89c1\u8bc6\u201c\u6e5b\u5362\u201d\u795e\u5251\u7684\u5a01\u529b\uff01" } },
	        { { "\u71d5\u4e39",
	        "\u9879\u53d4\u5415\u8303\u7684\u65a5\u5019\u90fd\u88ab\u6211\u5e72\u6389\u4e86\uff01" },
	        { "\u9879\u6b66", "\u597d\uff01\u8fd9\u662f\u7ed9\u5415\u8303\u7684\u4e00\u6b21\u8b66\u544a\uff01" },
	        { "\u9879\u6b66",
	        "\u5415\u8303\u7684\u536b\u5175\u76d4\u7532\u90fd\u662f\u5f88\u786c\u7684\uff0c\u4f60\u9700\u8981\u591a\u7ec3\u4e60\u5288\u780d\u786c\u7269\u624d\u80fd\u524a\u94c1\u5982\u6ce5\uff0c\u7011\u5e03\u4e2d\u7684\u8783\u87f9\u5c31\u662f\u6700\u597d\u7684\u7ec3\u529f\u5bf9\u8c61\u3002" } },
	        { { "\u9879\u6b66",
	        "\u505a\u5f97\u975e\u5e38\u597d\uff01\u73b0\u5728\u4f60\u53bb\u5415\u8303\u5e9c\u4e0a\u6d88\u706d\u90a3\u4e9b\u58eb\u5175\uff0c\u4ee5\u6b64\u6765\u524a\u5f31\u5415\u8303\u7684\u9510\u6c14\uff01" } },
	        { { "\u9879\u6b66",
	        "\u505a\u5f97\u5f88\u597d\uff0c\u8fd9\u6837\u4ed6\u5df2\u7ecf\u6ca1\u6709\u4ec0\u4e48\u8fd8\u624b\u7684\u673a\u4f1a\u4e86\uff01" },
	        { "\u9879\u6b66",
	        "\u4f60\u53bb\u68ee\u6797\u91cc\u6253\u70b9\u91ce\u732a\u56de\u6765\u5403\u5427\uff0c\u5403\u9971\u540e\u548c\u5415\u8303\u51b3\u4e00\u6b7b\u6218\uff01" } },
	        { { "\u9879\u6b66",
	        "\u4e00\u5207\u51c6\u5907\u5c31\u7eea\uff0c\u51b3\u6218\u7684\u65e5\u5b50\u5230\u4e86\uff01\u53bb\u5427\u4e39\u513f\uff0c\u4e3a\u71d5\u6c0f\u4e00\u65cf\u62a5\u4ec7\uff01" } },
	        { { "\u9879\u6b66", "\u4efb\u52a1\u5b8c\u6210\u7684\u600e\u4e48\u6837\u4e86\uff1f" } } };
	    this.tasks = new String[][] { { "\u67d4\u6027\u8bad\u7ec3",
	        "\u4e3a\u4e86\u953b\u70bc\u71d5\u4e39\u7684\u67d4\u6027\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u4ece\u9c7c\u8eab\u4e0a\u83b7\u5f9710\u4e2a\u9c7c\u9cde\u3002",
	        "\u9c7c\u9cdeX" },
	        { "\u62a5\u4ec7", "\u4e3a\u9879\u6b66\u62a5\u4ec7\uff0c\u53bb\u6d88\u706d30\u5934\u91ce\u732a\u3002",
	        "\u91ce\u732aX" },
	        { "\u87f9\u94b3\u5927\u9910",
	        "\u9879\u6b66\u60f3\u5403\u87f9\u94b3\uff0c\u8ba9\u71d5\u4e39\u4ece\u8783\u87f9\u8eab\u4e0a\u83b7\u5f9720\u4e2a\u87f9\u94b3\u3002",
	        "\u87f9\u94b3X" },
	        { "\u6f5c\u5728\u7684\u5371\u9669",
	        "\u4e3a\u4e86\u6d88\u9664\u6f5c\u5728\u7684\u5371\u9669\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u6d88\u706d40\u53ea\u72fc\u3002",
	        "\u72fcX" },
	        { "\u7ec8\u6781\u8bd5\u70bc",
	        "\u4e3a\u4e86\u68c0\u9a8c\u71d5\u4e39\u4fee\u70bc\u7684\u7ed3\u679c\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u4ece\u864e\u738b\u8eab\u4e0a\u83b7\u5f971\u5f20\u864e\u76ae\u3002",
	        "\u864e\u76aeX" },
	        { "\u201c\u6e5b\u5362\u201d\u795e\u5251\uff08\u4e00\uff09",
	        "\u4e3a\u4e86\u83b7\u5f97\u201c\u6e5b\u5362\u201d\u795e\u5251\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u53d625\u679a\u718a\u80c6\u3002",
	        "\u718a\u80c6X" },
	        { "\u201c\u6e5b\u5362\u201d\u795e\u5251\uff08\u4e8c\uff09",
	        "\u4e3a\u4e86\u83b7\u5f97\u201c\u6e5b\u5362\u201d\u795e\u5251\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u53d625\u9897\u91ce\u732a\u7684\u7259\u9f7f\u3002",
	        "\u732a\u7259X" },
	        { "\u201c\u6e5b\u5362\u201d\u795e\u5251\uff08\u4e09\uff09",
	        "\u4e3a\u4e86\u83b7\u5f97\u201c\u6e5b\u5362\u201d\u795e\u5251\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u53d625\u7247\u9c7c\u9cde\u3002",
	        "\u9c7c\u9cdeX" },
	        { "\u201c\u6e5b\u5362\u201d\u795e\u5251\uff08\u56db\uff09",
	        "\u4e3a\u4e86\u83b7\u5f97\u201c\u6e5b\u5362\u201d\u795e\u5251\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u53d625\u53ea\u65ad\u77db\u3002",
	        "\u65ad\u77dbX" },
	        { "\u201c\u6e5b\u5362\u201d\u795e\u5251",
	        "\u53bb\u7011\u5e03\u5e95\u4e0b\u6253\u8d25\u5251\u9b42\u83b7\u5f97\u201c\u6e5b\u5362\u201d\u795e\u5251\u3002",
	        "\u5251\u9b42X" },
	        { "\u771f\u76f8",
	        "\u9879\u6b66\u544a\u8bc9\u4e86\u71d5\u4e39\u771f\u76f8\uff0c\u5e76\u8ba9\u4ed6\u53bb\u68ee\u6797\u6d88\u706d30\u4e2a\u65a5\u5019\u3002",
	        "\u65a5\u5019X" },
	        { "\u524a\u94c1\u5982\u6ce5",
	        "\u4e3a\u4e86\u7ec3\u4e60\u5288\u780d\u786c\u7269\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u6d88\u706d30\u53ea\u8783\u87f9\u3002",
	        "\u8783\u87f9X" },
	        { "\u524a\u5f31\u9510\u6c14",
	        "\u4e3a\u4e86\u524a\u5f31\u5415\u8303\u9510\u6c14\uff0c\u9879\u6b66\u8ba9\u71d5\u4e39\u53bb\u5415\u8303\u5e9c\u4e0a\u6d88\u706d30\u4e2a\u58eb\u5175\u3002",
	        "\u58eb\u5175X" },
	        { "\u6700\u540e\u7684\u665a\u9910",
	        "\u53bb\u68ee\u6797\u6d88\u706d30\u5934\u91ce\u732a\u505a\u665a\u9910\u3002", "\u91ce\u732aX" },
	        { "\u590d\u4ec7",
	        "\u53bb\u5415\u8303\u5e9c\u4e0a\u6253\u8d25\u5415\u8303\u4e3a\u71d5\u6c0f\u4e00\u65cf\u62a5\u4ec7\uff01",
	        "\u5415\u8303X" }, { "\u4efb\u52a1\u5df2\u8fbe\u6210\uff01" } };

	    // Created here and replaced by switchScene on every scene change.
	    this.overlays = new Vector();

	    this.midlet = m;
	    // The font and a character size from its height are set before game is built. Both are set
	    // again afterwards, and the final TextBox size is the pixel width of one wide character
	    // plus a space.
	    Renderer.setFont(FONT);
	    TextBox.setCharSize(FONT.getHeight());
	    // Full-screen mode is switched on before setScreenSize, so Renderer gets the canvas size
	    // measured after the switch.
	    setFullScreenMode(true);
	    game = new GameWorld(this);
	    Renderer.setScreenSize(getWidth(), getHeight());
	    instance = this;
	    Renderer.setFont(FONT);
	    TextBox.setCharSize(Renderer.getFont().stringWidth("字 "));

	    RichText.setPalette(new int[] { 0, 16777215, 65280, 16711935, 16774357, 1136670 });
	    // The splash object is not kept here; state 117, entered last, is served by the static
	    // SplashScreen.paintSplash and SplashScreen.handleKey.
	    new SplashScreen(this);
	    switchScene(117);
	  }

	  /**
	   * Keys on the continue prompt painted in state 108: -7 goes to scene 3, and -6 triggers
	   * player action 111 without changing scene. Releases are ignored.
	   */
	  private void handleConfirmKey(int key, boolean pressed) {
	    if (!pressed) return;
	    switch (key) {
	    case -7:
	      switchScene(3);
	      break;
	    case -6:
	      game.player.trigger(111, 0);
	      return;
	    }
	  }

	  /**
	   * Opens a dialog without switchScene, so overlays, reward displays and tick survive. The
	   * current state is saved before state becomes 111; saving it afterwards would record 111 as
	   * the state to return to.
	   */
	  private void setMenu(PromptDialog menu) {
	    this.menu = menu;
	    this.stateBeforeDialog = getState();
	    this.state = 111;
	  }

	  /**
	   * Draws a soft key label 5 pixels in from the bottom-left or bottom-right corner of the
	   * view; a null label draws nothing.
	   */
	  static void drawSoftKeyLabel(String text, boolean leftAligned)
	  {
	    if (text == null) return;
	    if (leftAligned)
	      Renderer.drawString(text,
	        Renderer.getX() + 5,
	        Renderer.getY() + Renderer.getHeight() - 5, 16777215, (byte)36, 1, 2);
	    else
	      Renderer.drawString(text,
	        Renderer.getX() + Renderer.getWidth() - 5,
	        Renderer.getY() + Renderer.getHeight() - 5, 16777215, (byte)40, 1, 2);
	  }

	  /**
	   * Draws the left half (x 0 to 52) of image 44 at the bottom-left unless hideLeft is -1. The
	   * right half (x 52 to 104) is drawn at the bottom-right on every call.
	   */
	  private static void drawSoftKeys(int hideLeft, int hideRight) {
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    if (hideLeft != -1) {
	      Renderer.drawRegion((short)44, x, y + Renderer.getHeight(), 0,
	        0, 52,
	        30, (byte)36, (byte)0, 100,
	        2);
	    }
	    Renderer.drawRegion((short)44, x + Renderer.getWidth(), y + Renderer.getHeight(), 52,
	      0, 52,
	      30, (byte)40, (byte)0, 100,
	      2);
	  }

	  /**
	   * Handles state 102 in two layers. With messageBox open, -7 cancels, and a confirm key (-6,
	   * -5 or 53, the 5 key) either performs the buy or upgrade (stage 0) and swaps in a result
	   * box, or closes the result (stage 1). With no box open, -7 leaves for scene 5, confirm asks
	   * a question on tabs 0 and 2, 54 and 52 (the 6 and 4 keys) change tab within 0 to 4, and 56
	   * and 50 move the cursor of the current tab.
	   */
	  private void handleShopKey(int key, boolean pressed)
	  {
	    if (!pressed) return;
	    if (this.messageBox != null) {
	      switch (key) {
	      case -7:
	        this.messageBox = null;
	        this.messageStage = 0;
	        return;
	      case -6:
	      case -5:
	      case 53:
	        switch (this.messageStage) {
	        case 0:
	          switch (this.tab) {
	          case 0:
	            // The price is stats[shopItem][4]. Example: item 0 costs 50, so 60 gold buys it
	            // and leaves 10. When there is too little gold, a failure box is shown and nothing
	            // changes.
	            if (game.player.gold >= this.stats[this.shopItem][4]) {
	              game.addItem(this.shopItemIds[this.shopItem], new int[6]);
	              game.player.gold -= this.stats[this.shopItem][4];
	              this.messageBox = new MessageBox("购买成功!", 0, 0, 180, 60);
	              this.messageBox.setColors(0, 14462076);
	              this.messageStage = 1; return;
	            }
	            this.messageBox = new MessageBox("没有足够的金钱!", 0, 0, 180, 60);
	            this.messageBox.setColors(0, 14462076);
	            this.messageStage = 1; return;
	          case 2:
	            int[] levels = { game.player.attackLevel, game.player.critLevel, game.player.defenseLevel,
	                game.player.lifeLevel };
	            // scroll item and material item needed for each upgrade
	            byte[][] materials = { { 9, 7 }, { 10, 7 }, { 11, 8 }, { 12, 8 } };
	            // Level L costs 100 + 100 * L * L gold: level 0 costs 100, level 2 costs 500.
	            int cost = 100 + levels[this.upgradeIndex] * levels[this.upgradeIndex] * 100;
	            // Also needs at least L + 1 of the scroll item and (L + 1) << 1 of the material
	            // item. The shift binds after the addition, so level 2 needs 3 scrolls and 6
	            // materials. All three checks must pass before anything is consumed.
	            if ((game.inventory.countOf(materials[this.upgradeIndex][0]) >= levels[this.upgradeIndex] + 1) && (game.inventory.countOf(materials[this.upgradeIndex][1]) >= levels[this.upgradeIndex] + 1 << 1) && (game.player.gold >= cost)) {
	              consumeItem(materials[this.upgradeIndex][0], levels[this.upgradeIndex] + 1);
	              consumeItem(materials[this.upgradeIndex][1], levels[this.upgradeIndex] + 1 << 1);
	              game.player.gold -= cost;
	              switch (this.upgradeIndex) {
	              case 0:
	                game.player.attackLevel++; break;
	              case 1:
	                game.player.critLevel++; break;
	              case 2:
	                game.player.defenseLevel++; break;
	              case 3:
	                game.player.lifeLevel++; break;
	              }
	              // Runs after the level changes, so the stats derived from levels pick up the new
	              // value.
	              game.player.recalcStats();
	              this.messageBox = new MessageBox("恭喜您!升级成功!", 0, 0, 150, 60);
	              this.messageBox.setColors(0, 14462076);
	              this.messageStage = 1; return;
	            }
	            this.messageBox = new MessageBox("缺少材料升级失败!", 0, 0, 180, 60);
	            this.messageBox.setColors(0, 14462076);
	            this.messageStage = 1;
	            return;
	          default:
	            return;
	          }
	        case 1:
	          this.messageBox = null;
	          this.messageStage = 0;
	          return;
	        default:
	          return;
	        }
	      default:
	        return;
	      }
	    }
	    switch (key) {
	    case -7:
	      // Leaving resets the tab and the upgrade choice and drops the cached task text, so the
	      // next visit opens on the buy tab and rebuilds the description.
	      switchScene(5);
	      this.taskText = null;
	      this.tab = 0;
	      this.upgradeIndex = 0;
	      break;
	    case -6:
	    case -5:
	    case 53:
	      switch (this.tab) {
	      case 0:
	        this.messageBox = new MessageBox("确定购买吗?", 0, 0, 180, 60);
	        this.messageBox.setColors(0, 14462076); return;
	      case 1:
	        return;
	      case 2:
	        this.messageBox = new MessageBox("确定升级吗?", 0, 0, 180, 60);
	        this.messageBox.setColors(0, 14462076); return;
	      default:
	        return;
	      }
	    case -4:
	    case 54:
	      if (this.tab < 4) {
	        this.tab++;
	      }
	      break;
	    case -3:
	    case 52:
	      if (this.tab > 0) {
	        this.tab--;
	      }
	      break;
	    case -2:
	    case 56:
	      switch (this.tab) {
	      case 0:
	        // shopItem walks over all items, while shopCursor is the highlighted visible row. At
	        // row 4 the cursor stays put and the list scrolls one row if the scroll bar allows it.
	        // Example: shopItem 4 on row 4 plus down gives shopItem 5 and shopScroll 1.
	        if (this.shopItem < this.shopItemIds.length - 1) this.shopItem++;
	        this.shopCursor++;
	        if (this.shopCursor > 4) {
	          this.shopCursor = 4;
	          if (this.shopScrollBar.scroll(1)) { this.shopScroll++; return; }
	        }
	        break;
	      case 1:
	        // The bag keeps its scroll position in game.inventory.scrollOffset instead of in a
	        // field of this class.
	        this.bagCursor++;
	        if (this.bagCursor > 4) {
	          this.bagCursor = 4;
	          if (this.bagScrollBar.scroll(1)) {
	            game.inventory.scrollOffset++; return;
	          }
	        }
	        break;
	      case 2:
	        // The upgrade cursor stops at 3 going down and at 0 going up, with no wrap.
	        if (this.upgradeIndex < 3) {
	          this.upgradeIndex++; return; }
	        break;
	      default:
	        return;
	      }
	      break;
	    case -1:
	    case 50:
	      switch (this.tab) {
	      case 0:
	        if (this.shopItem > 0) this.shopItem--;
	        this.shopCursor--;
	        if (this.shopCursor < 0) {
	          this.shopCursor = 0;
	          if (this.shopScrollBar.scroll(-1)) { this.shopScroll--; return; }
	        }
	        break;
	      case 1:
	        this.bagCursor--;
	        if (this.bagCursor < 0) {
	          this.bagCursor = 0;
	          if (this.bagScrollBar.scroll(-1)) {
	            game.inventory.scrollOffset--; return;
	          }
	        }
	        break;
	      case 2:
	        if (this.upgradeIndex > 0) {
	          this.upgradeIndex--; return; }
	        break;
	      default:
	        return;
	      }
	      break;
	    }
	  }

	  /**
	   * Takes num of item id out of the inventory: a stack larger than num is reduced, and a stack
	   * of num or fewer is removed outright. Example: a stack of 5 with num 3 leaves 2; with num 5
	   * the entry is removed.
	   */
	  static void consumeItem(byte id, int num)
	  {
	    for (int i = 0; i < game.inventory.items.size(); i++) {
	      InventoryItem item = (InventoryItem)game.inventory.items.elementAt(i);
	      if (item.getId() == id) {
	        if (item.count > num)
	          item.count -= num;
	        else {
	          game.inventory.items.removeElementAt(i);
	        }
	      }
	    }
	  }

	  /**
	   * Keys in state 104: only a press of -7, which goes to scene 103.
	   */
	  private void handleExitKey(int key, boolean pressed)
	  {
	    if (!pressed) {
	      return;
	    }
	    switch (key) {
	    case -7:
	      switchScene(103);
	      break;
	    }
	  }

	  /**
	   * Routes a pressed key by state. States with no handler here ignore it, and states outside
	   * the switch go to BaseCanvas.
	   */
	  protected final void keyPressed(int keyCode) {
	    switch (keyCode) {
	    case -4:
	      tx++;
	      break;
	    case -3:
	      tx--;
	      break;
	    case -2:
	      ty++;
	      break;
	    case -1:
	      ty--;
	      break;
	    case 48:
	      this.debugToggle = !this.debugToggle;
	      break;
	    }

	    System.out.println("tx:::" + tx);
	    System.out.println("ty:::" + ty);

	    // The bit is set before dispatch; keyReleased clears it through KeyState.release, and
	    // setScene wipes all bits so a key held across a scene change does not stay set.
	    KeyState.bits |= KeyState.mask(keyCode);
	    switch (this.state) {
	    case 100:
	      return;
	    case 101:
	      return;
	    case 102:
	      handleShopKey(keyCode, true);
	      return;
	    case 103:
	      return;
	    case 104:
	      handleExitKey(keyCode, true);
	      return;
	    case 105:
	      return;
	    case 107:
	      handleNavKey(keyCode, true);
	      return;
	    case 108:
	      handleConfirmKey(keyCode, true);
	      return;
	    case 109:
	      handleYesNoKey(keyCode, true);
	      return;
	    case 110:
	      handleVolumeKey(keyCode, true);
	      return;
	    case 111:
	      // Every key goes to the dialog opened with setMenu.
	      delegateKey(keyCode, true);
	      return;
	    case 112:
	      // -7 skips the opening story: resetIntro clears its scroll and text before scene 9 is
	      // entered.
	      switch (keyCode) {
	      case -7:
	        resetIntro();
	        switchScene(9);
	        return;
	      default:
	        return;
	      }
	    case 113:
	      // -7 ends the ending story early with the same stage 99 and scene 9 that its natural end
	      // uses.
	      switch (keyCode) {
	      case -7:
	        resetIntro();
	        game.stage = 99;
	        switchScene(9);
	        return;
	      default:
	        return;
	      }
	    case 114:
	      onTextKey(keyCode, true);
	      return;
	    case 115:
	      // On the task-complete screen, -7 starts the ending story when taskId is 155 (setting it
	      // to 0 first); otherwise it advances to the next task and goes to scene 9.
	      switch (keyCode) {
	      case -7:
	        if (game.taskId == 155) {
	          game.taskId = 0;
	          switchScene(113); return;
	        }
	        game.advanceTask(1);
	        switchScene(9);
	        return;
	      default:
	        return;
	      }
	    case 116:
	      // Exit screen: -7 ends the MIDlet; -6 runs the MIDlet's extra action first and then ends
	      // it.
	      switch (keyCode) {
	      case -7:
	        this.midlet.notifyDestroyed();
	        return;
	      case -6:
	        this.midlet.extraAction();
	        this.midlet.notifyDestroyed();
	        return;
	      default:
	        return;
	      }
	    case 117:
	      SplashScreen.handleKey(keyCode);
	      return;
	    default:
	      super.keyPressed(keyCode);
	      return;
	    }
	  }

	  /**
	   * In this file state 111 is set only by setMenu, which assigns menu first.
	   */
	  private void delegateKey(int keyCode, boolean pressed)
	  {
	    this.menu.handleKey(keyCode, pressed);
	  }

	  /**
	   * Volume page (state 110). Each key either leaves, changes the level or the on/off setting,
	   * or switches between the on/off row and the volume row. The bar display is rebuilt at the
	   * end of every call.
	   */
	  private void handleVolumeKey(int key, boolean pressed) {
	    if (!pressed) {
	      return;
	    }

	    switch (key) {
	    case -7:
	      // nextState holds where the page was opened from: 3 from the main menu, 4 from the game
	      // menu. Any other value leaves the page open.
	      switch (this.nextState) {
	      case 3:
	        switchScene(3); break;
	      case 4:
	        switchScene(4); break;
	      }
	      break;
	    case -4:
	    case 54:
	      // On the volume row, right raises volumeLevel up to 4 and sets the volume to
	      // (volumeLevel + 1) * (100 / 5); example: going from 2 to 3 sets 80. On the on/off row,
	      // right turns sound off.
	      if (!this.onOffRow) {
	        if (this.volumeLevel < 4) {
	          this.volumeLevel++;
	          Sound.setVolume((this.volumeLevel + 1) * (100 / this.volumeBars.length));
	        }
	        break;
	      }
	      Sound.setEnabled(false);
	      break;
	    case -3:
	    case 52:
	      if (!this.onOffRow) {
	        // On the volume row, left lowers volumeLevel down to -1, where the volume becomes 0
	        // and no bar is lit. On the on/off row, left turns sound on and, if no track is
	        // playing, starts Sound.lastTrack again with -1 as the second argument.
	        if (this.volumeLevel > -1) {
	          this.volumeLevel--;
	          Sound.setVolume((this.volumeLevel + 1) * (100 / this.volumeBars.length));
	        }
	        break;
	      }
	      Sound.setEnabled(true);
	      if (Sound.currentTrack() == -1) {
	        Sound.play(Sound.lastTrack, -1);
	      }
	      break;
	    case -2:
	    case 56:
	      // Rows switch only while sound is enabled, so with sound off the highlight stays on the
	      // on/off row.
	      if (Sound.isEnabled()) {
	        this.onOffRow = !this.onOffRow;
	        this.selected = 0;
	      }
	      break;
	    case -1:
	    case 50:
	      if (Sound.isEnabled()) {
	        this.onOffRow = !this.onOffRow;
	        this.selected = 0;
	      }
	      break;
	    }

	    // All bars are cleared and then the first volumeLevel + 1 are lit; example: level 2 lights
	    // bars 0, 1 and 2.
	    for (int i = 0; i < this.volumeBars.length; i++) {
	      this.volumeBars[i] = false;
	    }
	    for (int i = 0; i < this.volumeLevel + 1; i++) {
	      this.volumeBars[i] = true;
	    }
	  }

	  /**
	   * Moves navDirection between the center and one open direction; releases are ignored.
	   */
	  private void handleNavKey(int key, boolean pressed)
	  {
	    if (!pressed) {
	      return;
	    }
	    // Indexed by direction 1 to 4; index 0 is not read here.
	    boolean[] open = game.getOpenDirections();
	    switch (key) {
	    case -4:
	    case 54:
	      // Right (54) goes from 0 to 4 if open[4] and from 1 back to 0. Left goes from 0 to 1 and
	      // from 4 to 0, down from 0 to 2 and from 3 to 0, up from 0 to 3 and from 2 to 0. No key
	      // moves directly between two directions.
	      switch (this.navDirection) {
	      case 0:
	        if (open[4])
	          this.navDirection = 4;
	        break;
	      case 1:
	        this.navDirection = 0; break;
	      }
	      break;
	    case -3:
	    case 52:
	      switch (this.navDirection) {
	      case 0:
	        if (open[1])
	          this.navDirection = 1;
	        break;
	      case 4:
	        this.navDirection = 0; break;
	      }
	      break;
	    case -2:
	    case 56:
	      switch (this.navDirection) {
	      case 0:
	        if (open[2])
	          this.navDirection = 2;
	        break;
	      case 3:
	        this.navDirection = 0; break;
	      }
	      break;
	    case -1:
	    case 50:
	      switch (this.navDirection) {
	      case 0:
	        if (open[3])
	          this.navDirection = 3;
	        break;
	      case 2:
	        this.navDirection = 0; break;
	      }
	      break;
	    }
	  }

	  /**
	   * Clears the key in KeyState and sends the release to the same handlers as keyPressed with
	   * pressed false. Most of them ignore releases, while onTextKey acts only on releases.
	   */
	  protected final void keyReleased(int keyCode) {
	    KeyState.release(keyCode);
	    switch (this.state) {
	    case 100:
	    case 101:
	    case 103:
	    case 105:
	      return;
	    case 102:
	      handleShopKey(keyCode, false);
	      return;
	    case 104:
	      handleExitKey(keyCode, false);
	      return;
	    case 107:
	      handleNavKey(keyCode, false);
	      return;
	    case 108:
	      handleConfirmKey(keyCode, false);
	      return;
	    case 109:
	      handleYesNoKey(keyCode, false);
	      return;
	    case 110:
	      handleVolumeKey(keyCode, false);
	      return;
	    case 111:
	      delegateKey(keyCode, false);
	      return;
	    case 114:
	      onTextKey(keyCode, false);
	      return;
	    default:
	      super.keyReleased(keyCode);
	      return;
	    }
	  }

	  /**
	   * Sound prompt of state 109: either answer sets sound on or off, sets game.stage to 99 and
	   * goes to scene 9.
	   */
	  private void handleYesNoKey(int key, boolean pressed)
	  {
	    if (!pressed) {
	      return;
	    }

	    switch (key) {
	    case -7:
	      Sound.setEnabled(false);
	      game.stage = 99;
	      switchScene(9); break;
	    case -6:
	      Sound.setEnabled(true);
	      game.stage = 99;
	      switchScene(9);
	      return;
	    }
	  }

	  /**
	   * Draws the scene for the current state; the steps after the switch run for every state.
	   */
	  public final void paint(Graphics g)
	  {
	    g.setFont(FONT);
	    switch (this.state) {
	    case 100:
	    case 107:
	      break;
	    case 101:
	      drawSoftKeys(0, 1);
	      break;
	    // Shop screen: the background, five tab images with a raised marker on the active tab, the
	    // content panel and the gold counter, then the page for the current tab.
	    case 102: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      if (this.messageBox != null) {
	        Renderer.drawMessageBox(this.messageBox, 100, 0);
	      }
	      drawBackground();
	      for (int i = 0; i < 5; i++) {
	        Renderer.drawRegion((short)58, x + i * 36 + 32, y + 38, this.uiRegions[i + 7][0], this.uiRegions[i + 7][1],
	          this.uiRegions[i + 7][2], this.uiRegions[i + 7][3], (byte)20, (byte)0, 0, 0);
	      }
	      // Each tab is 36 pixels wide, so the marker moves by 36 * tab.
	      Renderer.drawRegion((short)58, x + 25 + this.tab * 36, y + 20, this.uiRegions[1][0], this.uiRegions[1][1],
	        this.uiRegions[1][2], this.uiRegions[1][3], (byte)20, (byte)0, 0, 0);
	      Renderer.drawRegion((short)58, x + 31 + this.tab * 36, y + 27, this.uiRegions[2 + this.tab][0],
	        this.uiRegions[2 + this.tab][1], this.uiRegions[2 + this.tab][2], this.uiRegions[2 + this.tab][3],
	        (byte)20, (byte)0, 0, 0);
	      Renderer.drawRegion((short)58, x + 16, y + 41, this.uiRegions[0][0], this.uiRegions[0][1],
	        this.uiRegions[0][2], this.uiRegions[0][3], (byte)20, (byte)0, 0, 0);
	      int coinY = y + 267;
	      int coinX = x + 59;
	      Renderer.drawImage(18, coinX, coinY, (byte)20, (byte)0, 0, 0);
	      Renderer.drawRegion((short)17, coinX + 6, coinY + 4, coinFrame * 18, 0, 18, 18, (byte)20, (byte)0, 11, 0);
	      drawNumberScaled(19, game.player.gold, coinX + 44, coinY + 8, 9, 14, 36);
	      // The pre-increment runs before the remainder, so frame 3 becomes 4 % 4 = 0 and the coin
	      // loops through 0 to 3.
	      coinFrame = ++coinFrame % 4;
	      switch (this.tab) {
	      case 0: {
	        for (int i = 0; i < 5; i++) {
	          Renderer.drawRegion((short)58, x + 33, y + 65 + i * 35, this.uiRegions[29][0], this.uiRegions[29][1],
	            this.uiRegions[29][2], this.uiRegions[29][3], (byte)20, (byte)0, 0, 0);
	        }
	        Renderer.drawRegion((short)58, x + 33, y + 65 + this.shopCursor * 35, this.uiRegions[35][0],
	          this.uiRegions[35][1], this.uiRegions[35][2], this.uiRegions[35][3], (byte)20, (byte)0, 0, 0);
	        Renderer.drawRegion((short)58, x + 185, y + 71, this.uiRegions[17][0], this.uiRegions[17][1],
	          this.uiRegions[17][2], this.uiRegions[17][3], (byte)20, (byte)0, 0, 0);
	        this.shopScrollBar.setPosition(x + 189, y + 91);
	        this.shopScrollBar.draw();
	        // Row i sits at listY + 35 * (i - shopScroll) and is drawn only between listY and
	        // listY + 140, so five rows show. Example: shopScroll 2 shows items 2 to 6.
	        int listY = y + 94;
	        int listX = x + 37;
	        for (int i = 0; i < this.shopItemIds.length; i++) {
	          int itemY;
	          if ((itemY = listY + i * 35 - this.shopScroll * 35) <= listY + 140 && itemY >= listY) {
	            Renderer.drawRegion((short)28, listX, itemY, this.stats[i][0], this.stats[i][1], this.stats[i][2],
	              this.stats[i][3], (byte)36, (byte)0, 1, 0);
	            Renderer.drawString(this.shopItemNames[i], listX + 40, itemY - 22, 0, (byte)20, 1, 0);
	          }
	        }
	        // Shows the price of the highlighted item, which can differ from the row under the
	        // cursor only if the two indexes fall out of step.
	        Renderer.drawString("售价:" + this.stats[this.shopItem][4],
	          listX + 110, listY + 150, 0, (byte)3, 1, 0);
	        break;
	      }
	      case 1:
	        for (int i = 0; i < 5; i++) {
	          Renderer.drawRegion((short)58, x + 33, y + 71 + i * 35, this.uiRegions[29][0], this.uiRegions[29][1],
	            this.uiRegions[29][2], this.uiRegions[29][3], (byte)20, (byte)0, 0, 0);
	        }
	        Renderer.drawRegion((short)58, x + 33, y + 71 + this.bagCursor * 35, this.uiRegions[35][0],
	          this.uiRegions[35][1], this.uiRegions[35][2], this.uiRegions[35][3], (byte)20, (byte)0, 0, 0);
	        Renderer.drawRegion((short)58, x + 185, y + 71, this.uiRegions[17][0], this.uiRegions[17][1],
	          this.uiRegions[17][2], this.uiRegions[17][3], (byte)20, (byte)0, 0, 0);
	        // The bag tab draws its own items through game.inventory, with only the frames and
	        // scroll bar drawn here.
	        game.inventory.draw(g);
	        this.bagScrollBar.setPosition(x + 189, y + 91);
	        this.bagScrollBar.draw();
	        break;
	      // Upgrade page: the four stats are drawn in two pairs 61 pixels apart, each with an icon
	      // from uiRegions 24 to 27 and its level. The gold cost shown below uses the same 100 +
	      // 100 * L * L formula as handleShopKey.
	      case 2: {
	        for (int i = 0; i < 2; i++) {
	          Renderer.drawRegion((short)58, x + 33, y + 96 + i * 60, this.uiRegions[i + 33][0],
	            this.uiRegions[i + 33][1], this.uiRegions[i + 33][2], this.uiRegions[i + 33][3], (byte)20, (byte)0,
	            0, 0);
	        }
	        String[] levelTexts = { "等级:" + game.player.attackLevel,
	            "等级:" + game.player.critLevel,
	            "等级:" + game.player.defenseLevel,
	            "等级:" + game.player.lifeLevel };
	        for (int i = 0; i < 2; i++) {
	          Renderer.drawRegion((short)58, x + 69, y + 86 + i * 26, this.uiRegions[i + 24][0],
	            this.uiRegions[i + 24][1], this.uiRegions[i + 24][2], this.uiRegions[i + 24][3], (byte)20, (byte)0,
	            0, 0);
	          Renderer.drawRegion((short)58, x + 69 + 25, y + 86 + i * 26, this.uiRegions[32][0], this.uiRegions[32][1],
	            this.uiRegions[32][2], this.uiRegions[32][3], (byte)20, (byte)0, 0, 0);
	          Renderer.drawString(levelTexts[i], x + 100, y + 86 + i * 26, 0, (byte)20, 0, 0);
	        }
	        for (int i = 0; i < 2; i++) {
	          Renderer.drawRegion((short)58, x + 69, y + 86 + i * 26 + 61, this.uiRegions[i + 26][0],
	            this.uiRegions[i + 26][1], this.uiRegions[i + 26][2], this.uiRegions[i + 26][3], (byte)20, (byte)0,
	            0, 0);
	          Renderer.drawRegion((short)58, x + 69 + 25, y + 86 + i * 26 + 61, this.uiRegions[32][0],
	            this.uiRegions[32][1], this.uiRegions[32][2], this.uiRegions[32][3], (byte)20, (byte)0, 0, 0);
	          Renderer.drawString(levelTexts[i + 2], x + 100, y + 147 + i * 26, 0, (byte)20, 0, 0);
	        }
	        Renderer.drawRegion((short)58, x + 69 - 41, y + 86 + 145, this.uiRegions[31][0], this.uiRegions[31][1],
	          this.uiRegions[31][2], this.uiRegions[31][3], (byte)20, (byte)0, 0, 0);
	        int[] levels = { game.player.attackLevel, game.player.critLevel, game.player.defenseLevel,
	            game.player.lifeLevel };
	        Renderer.drawString("x " + (100 + levels[this.upgradeIndex] * levels[this.upgradeIndex] * 100),
	          x + 69 - 15, y + 171 + 66, 0, (byte)20, 0, 0);
	        int cursorY = 0;
	        int scrollIcon = 0;
	        int materialIcon = 0;
	        // cursorY lines the highlight up with the chosen stat (84 and 110 for the first pair,
	        // 145 and 171 for the second). scrollIcon picks uiRegions 18 or 19 and materialIcon
	        // picks uiRegions 20 + materialIcon for the cost row.
	        switch (this.upgradeIndex) {
	        case 0:
	          cursorY = 84;
	          scrollIcon = 18;
	          materialIcon = 0;
	          break;
	        case 1:
	          cursorY = 110;
	          scrollIcon = 18;
	          materialIcon = 2;
	          break;
	        case 2:
	          cursorY = 145;
	          scrollIcon = 19;
	          materialIcon = 1;
	          break;
	        case 3:
	          cursorY = 171;
	          scrollIcon = 19;
	          materialIcon = 3;
	          break;
	        }
	        Renderer.drawRegion((short)58, x + 67, y + cursorY, this.uiRegions[28][0], this.uiRegions[28][1],
	          this.uiRegions[28][2], this.uiRegions[28][3], (byte)20, (byte)0, 0, 0);
	        Renderer.drawRegion((short)58, x + 69 + 45, y + 171 + 68, this.uiRegions[scrollIcon][0],
	          this.uiRegions[scrollIcon][1], this.uiRegions[scrollIcon][2], this.uiRegions[scrollIcon][3], (byte)20,
	          (byte)0, 0, 0);
	        // needed[k] holds {(L + 1) << 1, L + 1}; the first count is printed beside the scroll
	        // icon and the second beside the material icon. Example: level 1 prints x 4 and then x
	        // 2.
	        int[][] needed = { { game.player.attackLevel + 1 << 1, game.player.attackLevel + 1 },
	            { game.player.critLevel + 1 << 1, game.player.critLevel + 1 },
	            { game.player.defenseLevel + 1 << 1, game.player.defenseLevel + 1 },
	            { game.player.lifeLevel + 1 << 1, game.player.lifeLevel + 1 } };
	        Renderer.drawString("x " + needed[this.upgradeIndex][0], x + 69 + 65,
	          y + 171 + 66, 0, (byte)20, 0, 0);
	        Renderer.drawRegion((short)58, x + 69 + 95, y + 171 + 62, this.uiRegions[materialIcon + 20][0],
	          this.uiRegions[materialIcon + 20][1], this.uiRegions[materialIcon + 20][2],
	          this.uiRegions[materialIcon + 20][3], (byte)20, (byte)0, 0, 0);
	        Renderer.drawString("x " + needed[this.upgradeIndex][1], x + 69 + 120,
	          y + 171 + 66, 0, (byte)20, 0, 0);
	        break;
	      }
	      case 3: {
	        // values holds level + 1, attack, defense and crit, then current HP, MP and
	        // experience, then their maxima, so each current value at index i pairs with its
	        // maximum at i + 3.
	        int level = game.player.level;
	        int hp = game.player.hp;
	        int maxHp = game.player.maxHp;
	        int mp = game.player.mp;
	        int maxMp = game.player.maxMp;
	        int attack = game.player.attack;
	        int defense = game.player.defense;
	        int crit = game.player.critRate;
	        int exp = game.player.exp;
	        int maxExp = game.player.maxExp;
	        int[] values = { level + 1, attack, defense, crit, hp, mp, exp, maxHp, maxMp, maxExp };
	        Renderer.drawImageAt(69, x + 90, y + 61, 0, 0);
	        Renderer.drawImageAt(70, x + 35, y + 170, 0, 0);
	        for (int i = 0; i < 4; i++) {
	          drawNumberScaled(67, values[i], x + 140, y + i * 23 + 65, 12, 16, 0);
	        }
	        // current value, separator, then maximum value
	        for (int i = 4; i < 7; i++) {
	          drawNumberScaled(68, values[i], x + 105, y + i * 30 + 55, 9, 13, 0);
	          // The separator sits right after the current value's digits, and the maximum starts
	          // one digit width later. Example: hp 120 has 3 digits, so the separator is at x +
	          // 132 and the maximum starts at x + 141.
	          int digits = digitCount(values[i]);
	          Renderer.drawImageAt(94, x + 105 + digits * 9, y + i * 30 + 57, 0, 0);
	          drawNumberScaled(68, values[i + 3], x + 105 + (digits + 1) * 9, y + i * 30 + 63, 9, 13, 0);
	        }
	        Renderer.drawImageAt(21, x + 35, y + 62, 0, 0);
	        break;
	      }
	      // Task page. Only task ids that are multiples of 10 from 10 to 150 have a description,
	      // each mapped to row id / 10 - 1 of tasks; for example 70 gives row 6. Any other id,
	      // such as 155, draws only the panel.
	      case 4: {
	        Renderer.drawRegion((short)58, x + 50, y + 62, this.uiRegions[30][0], this.uiRegions[30][1],
	          this.uiRegions[30][2], this.uiRegions[30][3], (byte)20, (byte)0, 0, 0);
	        int task;
	        switch (game.taskId) {
	        case 10:
	          task = 0;
	          break;
	        case 20:
	          task = 1;
	          break;
	        case 30:
	          task = 2;
	          break;
	        case 40:
	          task = 3;
	          break;
	        case 50:
	          task = 4;
	          break;
	        case 60:
	          task = 5;
	          break;
	        case 70:
	          task = 6;
	          break;
	        case 80:
	          task = 7;
	          break;
	        case 90:
	          task = 8;
	          break;
	        case 100:
	          task = 9;
	          break;
	        case 110:
	          task = 10;
	          break;
	        case 120:
	          task = 11;
	          break;
	        case 130:
	          task = 12;
	          break;
	        case 140:
	          task = 13;
	          break;
	        case 150:
	          task = 14;
	          break;
	        default:
	          task = -1;
	          break;
	        }
	        if (task != -1) {
	          String description = this.tasks[task][1];
	          int textY = y + 100;
	          int textX = x + 50;
	          // The description box is built once and kept until the shop is left with -7, which
	          // sets taskText to null.
	          if (this.taskText == null) {
	            this.taskText = new TextBox(description, 160, 200);
	            this.taskText.setShowAll(true);
	          }
	          this.taskText.setPosition(textX, textY);
	          Renderer.drawTextBox(this.taskText, 0, 0);
	          // The row's progress label is followed by game.taskProgress.
	          Renderer.drawString(this.tasks[task][2] + game.taskProgress,
	            x + 100, y + 200, 16711680, (byte)20, 0, 0);
	        }
	        break;
	      }
	      }
	      drawSoftKeys(0, 1);
	      break;
	    }
	    case 103:
	      drawBackground();
	      drawSoftKeys(0, 1);
	      break;
	    case 104:
	      drawBackground();
	      break;
	    case 105:
	      drawBackground();
	      break;
	    // Continue prompt with two soft key labels; its keys are handled in handleConfirmKey.
	    case 108: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();

	      Renderer.drawString("是否继续游戏?", x + (Renderer.getWidth() >> 1),
	        y + (Renderer.getHeight() >> 1),
	        16777215, (byte)3, 1, 0);
	      drawSoftKeyLabel("是", true);
	      drawSoftKeyLabel("否", false);
	      break;
	    }
	    case 109: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short wid = Renderer.getWidth();
	      short hgt = Renderer.getHeight();
	      int centerX = x + (wid >> 1);
	      int centerY = y + (hgt >> 1);
	      Renderer.clear(0);
	      Renderer.drawString("是否开启音效?", centerX, centerY, 16777215, (byte)3, 1, 0);
	      drawSoftKeyLabel("是", true);
	      drawSoftKeyLabel("否", false);
	      break;
	    }
	    // Volume page: the on/off labels, the volume label, five bars of rising height and a frame
	    // around the selected row.
	    case 110: {
	      drawBackground();
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short wid = Renderer.getWidth();
	      short hgt = Renderer.getHeight();
	      drawMenuItem(2, x, y);
	      int centerY = y + (hgt >> 1);
	      int centerX = x + (wid >> 1);
	      int width = Images.get(97).getWidth();
	      int height = Images.get(97).getHeight();
	      Renderer.drawRegion((short)97, centerX - 60, centerY - (height << 2), this.soundRegions[0][0],
	        this.soundRegions[0][1], this.soundRegions[0][2], this.soundRegions[0][3], (byte)20, (byte)0, 15, 0);
	      Renderer.drawRegion((short)97, centerX - (60 - width / 3), centerY - (height << 2), this.soundRegions[2][0],
	        this.soundRegions[2][1], this.soundRegions[2][2], this.soundRegions[2][3], (byte)20, (byte)0, 15, 0);
	      Renderer.drawRegion((short)97, centerX + 30, centerY - (height << 2), this.soundRegions[0][0],
	        this.soundRegions[0][1], this.soundRegions[0][2], this.soundRegions[0][3], (byte)20, (byte)0, 15, 0);
	      Renderer.drawRegion((short)97, centerX + (30 + width / 3), centerY - (height << 2), this.soundRegions[3][0],
	        this.soundRegions[3][1], this.soundRegions[3][2], this.soundRegions[3][3], (byte)20, (byte)0, 15, 0);
	      Renderer.drawRegion((short)97, centerX - 60, centerY + 10, this.soundRegions[1][0], this.soundRegions[1][1],
	        this.soundRegions[1][2], this.soundRegions[1][3], (byte)20, (byte)0, 15, 0);
	      // Bar i is 15 wide and 15 + 8i tall with its top raised by 8i, so y plus height is
	      // centerY + 75 for every bar and they climb to the right. volumeBars[i] is passed in the
	      // flag position that the other calls fill with true.
	      for (int i = 0; i < 5; i++) {
	        Renderer.drawRect(centerX - 62 + i * 25, centerY + 60 - (i << 3), 15, 15 + (i << 3), 0,
	          this.volumeBars[i], (byte)0, 15, 0);
	      }
	      int selX;
	      int selY;
	      // On the on/off row the frame sits over the first option while sound is enabled and 90
	      // pixels to the right while it is disabled.
	      if (this.onOffRow) {
	        selX = centerX - 65 + (Sound.isEnabled() ? 0 : 90);
	        selY = centerY - (height << 2) - 5;
	      } else {
	        selX = centerX - 65;
	        selY = centerY + 5;
	      }
	      Renderer.drawRect(selX, selY, width / 2 + 10, height + 10, 0, true, (byte)20, 14, 0);
	      drawSoftKeys(-1, 1);
	      break;
	    }
	    // A dialog opened by setMenu is drawn alone on a cleared screen: its message centered,
	    // with its own soft key labels.
	    case 111: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short wid = Renderer.getWidth();
	      short hgt = Renderer.getHeight();
	      int centerX = x + (wid >> 1);
	      int centerY = y + (hgt >> 1);
	      Renderer.clear(0);
	      Renderer.drawString(this.menu.getMessage(),
	        centerX, centerY, 16777215, (byte)3, 100, 0);
	      drawSoftKeyLabel(this.menu.getLeftLabel(), true);
	      drawSoftKeyLabel(this.menu.getRightLabel(), false);
	      break;
	    }
	    // Opening story. A text box 40 pixels narrower than the view and twice its height starts
	    // at the bottom edge and rises 3 pixels per frame. When storyScroll reaches 2h, stage 0 is
	    // set and scene 13 follows; on a 320-pixel-high view that takes about 214 frames.
	    case 112: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short w = Renderer.getWidth();
	      short h = Renderer.getHeight();
	      Renderer.drawRect(x, y, w, h, 0, true, (byte)20, 1, 0);

	      if (this.storyText == null) {
	        this.storyText = new TextBox(new RichText("$1\u6625\u79cb\u672b\u5e74\uff0c\u71d5\u56fd\u666f\u516c\u5373\u4f4d\uff0c\u5927\u592b\u5415\u8303\u5bf9\u71d5\u6c0f\u6068\u4e4b\u5165\u9aa8\uff0c\u4e8e\u662f\u7528\u5978\u8ba1\u5c06\u5176\u4e00\u65cf\u706d\u95e8\u3002\u5c31\u5728\u8fd9\u65f6\uff0c\u9879\u6b66\u5192\u7740\u751f\u547d\u5371\u9669\u5e26\u7740\u71d5\u4e39\u9003\u8fdb\u4e86\u504f\u50fb\u7684\u5c71\u6797\u91cc\u8eb2\u4e86\u8d77\u6765\u3002\u8f6c\u773c\u4e4b\u95f4\uff0c\u5341\u4e94\u5e74\u8fc7\u53bb\u4e86\uff0c\u71d5\u4e39\u5df2\u7ecf\u957f\u5927\uff0c\u6545\u4e8b\u5c31\u8fd9\u6837\u5f00\u59cb\u4e86\u3002\u3002\u3002"), w - 40, h * 2);

	        this.storyText.setShowAll(true);
	      }
	      this.storyText.setPosition(x + 20, y + h - this.storyScroll);

	      Renderer.drawTextBox(this.storyText, 1, 0);
	      if (this.storyScroll < h * 2) this.storyScroll += 3; else {
	        this.storyScroll = 0;
	        game.stage = 0;
	        switchScene(13);
	        // Cleared after the scene change, so the ending story, which shares the field, builds
	        // its own text.
	        this.storyText = null;
	      }
	      Renderer.drawString("跳过", x + w, y + h, 16711680,
	        (byte)40, 1, 0);
	      break;
	    }
	    // Ending story, built the same way; when it finishes it sets stage 99 and returns to scene
	    // 9.
	    case 113: {
	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short w = Renderer.getWidth();
	      short h = Renderer.getHeight();
	      Renderer.drawRect(x, y, w, h, 0, true, (byte)20, 1, 0);

	      if (this.storyText == null) {
	        this.storyText = new TextBox(new RichText("$1\u71d5\u4e39\u6253\u8d25\u4e86\u5415\u8303\u5e76\u7ee7\u627f\u4e86\u738b\u4f4d\uff0c\u4e4b\u540e\u5c06\u9879\u6b66\u63a5\u8fdb\u5bab\u6765\uff0c\u71d5\u56fd\u6062\u590d\u4e86\u5f80\u65e5\u7684\u548c\u5e73,\u4f46\u662f\u4e0d\u4e45\u5404\u56fd\u6218\u4e71\u8fed\u8d77,\u4e8e\u662f\u6218\u56fd\u65f6\u4ee3\u4ece\u6b64\u62c9\u5f00\u5e8f\u5e55......"), w - 40, h * 2);

	        this.storyText.setShowAll(true);
	      }
	      this.storyText.setPosition(x + 20, y + h - this.storyScroll);

	      Renderer.drawTextBox(this.storyText, 1, 0);
	      if (this.storyScroll < h * 2) this.storyScroll += 3; else {
	        this.storyScroll = 0;
	        game.stage = 99;
	        switchScene(9);
	        this.storyText = null;
	      }
	      Renderer.drawString("返回", x + w, y + h, 16711680,
	        (byte)40, 1, 0);
	      break;
	    }
	    case 114:
	      drawSoftKeys(-1, 1);
	      break;
	    // Task-complete screen over the live world. An animation plays first, then a reward panel
	    // unrolls, then the gold and experience rewards and the soft key appear.
	    case 115: {
	      game.update();
	      game.draw(g);

	      short x = Renderer.getX();
	      short y = Renderer.getY();
	      short wid = Renderer.getWidth();

	      if (this.taskCompleteAnimation == null)
	        this.taskCompleteAnimation = new Animation("/data/taskcp.data",
	          (short)80);
	      this.taskCompleteAnimation.setAction(1);
	      // Frames 7, 9, 11 and 13 of action 1 set game.renderMode to 2.
	      switch (this.taskCompleteAnimation.getFrame()) {
	      case 7:
	      case 9:
	      case 11:
	      case 13:
	        game.renderMode = 2; break;
	      }

	      Renderer.drawAnimation(this.taskCompleteAnimation,
	        x + 130, y +
	        130, (byte)0, this.taskCompleteAnimation
	        .getAction(), this.taskCompleteAnimation.getFrame(), 50, 0);
	      this.taskCompleteAnimation.nextFrame();

	      // The panel is made of two 14-pixel edges from image 81, the lower one pushed down by
	      // scrollHeight, with a body scrollHeight pixels tall between them, so the panel opens as
	      // scrollHeight grows.
	      Renderer.drawRegion((short)81, x + (wid >> 1),
	        y +
	        170, 0, 0, 162, 14,
	        (byte)3, (byte)0, 51, 0);
	      Renderer.drawRegion((short)81, x + (wid >> 1),
	        y + 183 +
	        this.scrollHeight, 0, 0, 162, 14,
	        (byte)3, (byte)0, 51, 0);

	      Renderer.drawRegion((short)81, x + (wid - 150) / 2,
	        y + 176, 0,
	        14, 150, this.scrollHeight, (byte)20, (byte)0, 50,
	        0);

	      // After the animation finishes, scrollHeight goes 0, 13, ... up to 104 in eight frames,
	      // and the rewards are drawn only once it has reached 104.
	      if (this.taskCompleteAnimation.isFinished()) {
	        if (this.scrollHeight < 104) this.scrollHeight += 13; else {
	          if (this.rewardGoldNumber == null) {
	            this.rewardGoldNumber = new NumberDisplay(82,
	              game.rewardGold,
	              x + 95, y +
	              208, 13,
	              19, 50);
	          }
	          this.rewardGoldNumber.draw();
	          if (this.rewardExpNumber == null) {
	            this.rewardExpNumber = new NumberDisplay(82,
	              game.rewardExp,
	              x + 95, y +
	              254, 13,
	              19, 50);
	          }
	          this.rewardExpNumber.draw();
	          drawSoftKeys(-1, 1);
	        }
	      }
	      game.postUpdate();
	      break;
	    }
	    case 116:
	      SplashScreen.paintExit(g);
	      break;
	    case 117:
	      SplashScreen.paintSplash(g);
	      break;
	    default:
	      super.paint(g);
	      break;
	    }
	    // Overlays are not advanced while a dialog is open, so queued notices wait behind it.
	    if (this.state != 111) {
	      updateOverlays();
	    }
	    // Run once per frame after every branch above, so each frame starts from an empty queue.
	    Renderer.sortQueue();
	    Renderer.flush(g);
	    Renderer.clearQueue();
	  }

	  /**
	   * Lets the story scenes start from the bottom again with a freshly built text.
	   */
	  private void resetIntro()
	  {
	    this.storyScroll = 0;
	    this.storyText = null;
	  }

	  /**
	   * About page: header row 4 of the menu strip and the about lines in a 200 by 220 box, built
	   * on first paint and shared with the help page through infoText.
	   */
	  protected final void paintAbout()
	  {
	    drawBackground();
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    drawMenuItem(4, x, y);
	    if (this.infoText == null) {
	      this.infoText = new TextBox(this.aboutLines, 200, 220);
	      this.infoText.setShowAll(true);
	    }
	    this.infoText.setPosition(x + 20, y + 60);
	    Renderer.drawTextBox(this.infoText, 0, 0);
	    drawSoftKeys(-1, 1);
	  }

	  protected final void exitApp()
	  {
	    this.app.notifyDestroyed();
	  }

	  /**
	   * Help page, built like the about page but with header row 3 and a 280-pixel-high box.
	   */
	  protected final void paintHelp()
	  {
	    drawBackground();
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    drawMenuItem(3, x, y);
	    if (this.infoText == null) {
	      this.infoText = new TextBox(this.helpLines, 200, 280);
	      this.infoText.setShowAll(true);
	    }
	    this.infoText.setPosition(x + 20, y + 60);
	    Renderer.drawTextBox(this.infoText, 0, 0);
	    drawSoftKeys(-1, 1);
	  }

	  /**
	   * Draws row imageIndex of the 148 by 36 strip in image 49, centered horizontally 20 pixels
	   * below the top of the view.
	   */
	  private static void drawMenuItem(int imageIndex, int screenX, int screenY)
	  {
	    Renderer.drawRegion((short)49, screenX +
	      (Renderer.getWidth() >> 1),
	      screenY +
	      20, 0, imageIndex *
	      36, 148,
	      36, (byte)3, (byte)0, 0, 0);
	  }

	  /**
	   * Loading scene. Each frame calls game.loadStage for the current stage. Once it reports
	   * done, the next scene depends on where loading was entered from: 3 after states 109, 111,
	   * 113 and 117, otherwise 5.
	   */
	  protected final void paintLoading()
	  {
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    short h = Renderer.getHeight();
	    short w = Renderer.getWidth();
	    Renderer.setBackground(0, 0);
	    drawBackground();
	    if (game.loadStage(game.stage))
	      switch (this.previousState) {
	      case 109:
	      case 111:
	      case 113:
	      case 117:
	        switchScene(3); break;
	      default:
	        switchScene(5);
	      }
	    // Until the first step reports progress, only the background is drawn; switchScene resets
	    // loadProgress to 0.
	    if (game.loadProgress == 0) {
	      return;
	    }

	    // Bar width is loadProgress * 240 / 15, so progress 5 gives 80 pixels and 15 fills all
	    // 240.
	    Renderer.drawRegion((short)43, x, y + h, 0, 0, game.loadProgress * 240 / 15,
	      115, (byte)36, (byte)0, 0,
	      0);

	    Renderer.drawString("加载中...", x + w, y + h, 16711680,
	      (byte)40, 0, 0);
	  }

	  /**
	   * Title screen over a live demo of the world. titlePhase sequences the intro: 0 counts
	   * introProgress up by 3 to 229, 1 passes straight to 2, 2 opens the shutters 6 pixels per
	   * frame, and 3 shows the menu entry with moving arrows and runs the demo script.
	   */
	  protected final void paintMainMenu(Graphics g)
	  {
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    short w = Renderer.getWidth();
	    short h = Renderer.getHeight();
	    // Set on every title frame, which makes onPlayKey ignore keys while the demo runs.
	    game.player.demoMode = true;
	    game.draw(g);
	    game.update();
	    Renderer.setBackground(0, 0);
	    // two white shutters that slide open
	    Renderer.drawRect(x, y, this.shutterWidth / 2, h,
	      16777215, true, (byte)20, 0, 1);

	    // The right shutter is placed from x + 240, so the two meet in the middle of a 240-wide
	    // area. At shutterWidth 240 each is 120 wide, and they take 40 frames to open.
	    Renderer.drawRect(x + 240 - this.shutterWidth / 2, y,
	      this.shutterWidth / 2, h,
	      16777215, true, (byte)20, 0, 1);
	    if (this.titlePhase > 0) {
	      Renderer.drawImage(37, x + (w -
	        Images.get(37).getWidth()) / 2, y +
	        40, (byte)20,
	        (byte)0, 0, 1);
	    }
	    if (this.titlePhase == 3) {
	      Renderer.drawRegion((short)49, x +
	        (w >> 1), y + 270, 0,
	        this.mainMenuItems[this.selected] * 36, 148, 36, (byte)3,
	        (byte)0, 0, 1);

	      Renderer.drawRegion((short)48, x +
	        (w >> 1), y +
	        240 - this.arrowBounce, 0, 0, 19, 17, (byte)3,
	        (byte)0, 0, 1);

	      Renderer.drawRegion((short)48, x +
	        (w >> 1), y +
	        300 + this.arrowBounce, 19, 0, 19, 17, (byte)3,
	        (byte)0, 0, 1);
	    }
	    switch (this.titlePhase) {
	    case 0:
	      this.introProgress += 3;
	      if (this.introProgress > 229) {
	        this.introProgress = 229;
	        this.titlePhase = 1;
	        return;
	      }
	      break;
	    case 1:
	      this.titlePhase = 2;
	      return;
	    case 2:
	      if (this.shutterWidth > 0) {
	        this.shutterWidth -= 6;
	        return;
	      }
	      this.titlePhase = 3;
	      return;
	    case 3:
	      // scripted demo moves of the player behind the menu
	      this.demoTimer++;
	      // demoTimer runs a fixed 120-frame cycle: actions at 10, 20 and 30, a walk to x 190 at
	      // 40, a turn at 60, a walk back to x 40 at 70, a turn at 90, and a restart at 120.
	      // onMainMenuKey resets it when a game starts.
	      switch (this.demoTimer) {
	      case 10:
	        game.player.setAction(6, false);
	        break;
	      case 20:
	        game.player.setAction(30, false);
	        break;
	      case 30:
	        game.player.setAction(31, false);
	        break;
	      case 40:
	        game.player.setAction(2, false);
	        game.player.autoMove = true;
	        game.player.targetX = 190;
	        game.player.targetY = 272;
	        break;
	      case 60:
	        game.player.facing = 0;
	        game.player.setAction(12, false);
	        break;
	      case 70:
	        game.player.setAction(2, false);
	        game.player.autoMove = true;
	        game.player.targetX = 40;
	        game.player.targetY = 272;
	        break;
	      case 90:
	        game.player.facing = 1;
	        game.player.setAction(14, false);
	        break;
	      case 120:
	        this.demoTimer = 0;
	        break;
	      }
	      this.arrowBounce++;
	      this.arrowBounce %= 3;
	      // Every sixth frame one effect of a random type from effectTypes is spawned at a random
	      // x from Rand.between(0, 240).
	      if (BaseCanvas.frameCount % 6 == 0) {
	        Effects.spawn(null, (byte)24, this.effectTypes[Rand.below(this.effectTypes.length)],
	          Rand.between(0, 240), 0);
	      }
	      break;
	    }
	  }

	  /**
	   * In-game menu of five columns that slide apart from one point, with the selected column
	   * raised once fully open.
	   */
	  protected final void paintGameMenu()
	  {
	    short x = Renderer.getX();
	    short y = Renderer.getY();

	    drawBackground();
	    for (int i = 0; i < 5; i++) {
	      int rise;
	      if ((i == this.selected) && (this.menuSlide == 36))
	        rise = -10;
	      else {
	        rise = 0;
	      }
	      // Column i starts at x + 29 + menuSlide * i and uses column i of the 36-wide strip in
	      // image 51; at menuSlide 36 the columns sit side by side.
	      Renderer.drawRegion((short)51, x + this.menuSlide *
	        i + 29, y + 73 + rise, i *
	        36, 0, 36, 150,
	        (byte)20, (byte)0, 0, 0);
	    }
	    if (this.menuSlide == 36) {
	      Renderer.drawImage(50, x + 31 + this.selected * 36,
	        y + 56,
	        (byte)36, (byte)0, 0, 0);
	    }
	    drawSoftKeys(0, 1);
	    // Takes six frames to open fully; resetSlide closes it again for the next visit.
	    if (this.menuSlide < 36)
	      this.menuSlide += 6;
	  }

	  /**
	   * Makes the next visit to the game menu slide open again from the first item.
	   */
	  private void resetSlide() {
	    this.menuSlide = 0;
	    this.selected = 0;
	  }

	  /**
	   * In-play HUD: updates and draws the world, then the bottom bar with the counts of items 13
	   * and 14 (the first two shop items), the top frame with level + 1, and the HP, MP and
	   * experience bars cropped to their fraction.
	   */
	  protected final void paintHud(Graphics g) {
	    game.update();
	    game.draw(g);
	    short x = Renderer.getX();
	    short y = Renderer.getY();
	    short h = Renderer.getHeight();

	    Renderer.drawImage(88, x, y + h, (byte)36,
	      (byte)0, 100, 0);

	    drawNumberScaled(90, game.inventory.countOf((byte)13), x + 71, y + h - 7, 5, 7,
	      100);

	    drawNumberScaled(90, game.inventory.countOf((byte)14), x + 182, y + h - 7, 5, 7,
	      100);

	    Renderer.drawRegion((short)89, x, y, this.hudRegions[0][0],
	      this.hudRegions[0][1], this.hudRegions[0][2], this.hudRegions[0][3], (byte)20, (byte)0, 100,
	      0);

	    drawNumberScaled(39, game.player.level + 1, x + 91, y + 53, 9, 13,
	      100);

	    // Bar length is value * full width / maximum with integer division; example: 45 of 100 HP
	    // on the 108-pixel bar gives 48.
	    int len = game.player.hp * this.hudRegions[1][2] / game.player.maxHp;
	    Renderer.drawRegion((short)89, x + 43, y + 10, this.hudRegions[1][0],
	      this.hudRegions[1][1], len, this.hudRegions[1][3], (byte)20, (byte)0, 100,
	      0);

	    len = game.player.mp * this.hudRegions[2][2] / game.player.maxMp;
	    Renderer.drawRegion((short)89, x + 47, y + 26, this.hudRegions[2][0],
	      this.hudRegions[2][1], len, this.hudRegions[2][3], (byte)20, (byte)0, 100,
	      0);

	    // The experience bar is skipped on any frame where exp is above maxExp, because its length
	    // would then pass the full width.
	    if ((len = game.player.exp * this.hudRegions[3][2] / game.player.maxExp) <= this.hudRegions[3][2]) {
	      Renderer.drawRegion((short)89, x + 52, y + 38, this.hudRegions[3][0],
	        this.hudRegions[3][1], len, this.hudRegions[3][3], (byte)20, (byte)0, 100,
	        0);
	    }
	  }

	  /**
	   * Shows each logo image for 25 frames on a cleared screen. After logoImages.length * 25
	   * frames, 50 here, it switches to scene 11 and sets nextState to 109.
	   */
	  protected final void paintLogo()
	  {
	    Renderer.clear(16777215);
	    this.tick++;
	    int cur = this.tick / 25;
	    if (cur >= this.logoImages.length) {
	      switchScene(11);
	      this.nextState = 109;
	      return;
	    }
	    Renderer.drawImage(this.logoImages[this.tick / 25],
	      Renderer.getWidth() >> 1,
	      Renderer.getHeight() >> 1,
	      (byte)3, (byte)0, 0, 0);
	  }

	  /**
	   * Opens the dialogue for quest, or the last dialogue for -1, through setScene instead of
	   * switchScene, so overlays and the other per-scene values survive. nextState is copied from
	   * previousState after the change, and onDialogueKey enters it when the script ends.
	   */
	  public final void startQuest(int quest) {
	    this.dialogueIndex = (quest == -1 ? this.dialogues.length - 1 : quest);
	    setScene(12, (byte)-1);
	    this.nextState = this.previousState;
	  }

	  /**
	   * Draws the frozen world, a portrait for the speaker of the current line (one name on the
	   * left, the other on the right, any other name none), the text frame image 38 and the line's
	   * text. The text box is built on demand for each line; onDialogueKey sets it to null to load
	   * the next one.
	   */
	  protected final void paintDialogue(Graphics g) {
	    short w = Renderer.getWidth();
	    short h = Renderer.getHeight();
	    short x = Renderer.getX();
	    int y = Renderer.getY() + h - 72;
	    game.frozen = true;
	    game.draw(g);
	    if (this.dialogueText == null) {
	      this.dialogueText = new TextBox(this.dialogues[this.dialogueIndex][this.dialogueLine][1], getWidth() - 22,
	        40);
	    }
	    if (this.dialogues[this.dialogueIndex][this.dialogueLine][0].equals("燕丹"))
	      Renderer.drawImage(21, x,
	        y, (byte)36,
	        (byte)0, 0, 1);
	    else if (this.dialogues[this.dialogueIndex][this.dialogueLine][0].equals("项武")) {
	      Renderer.drawImage(22, x + w,
	        y, (byte)40,
	        (byte)0, 0, 1);
	    }
	    Renderer.drawImageAt(38, x, y, 0, 1);
	    this.dialogueText.setPosition(x + 12, y + 12);
	    Renderer.drawTextBox(this.dialogueText, 1, 1);
	  }

	  protected final void onAboutKey(int button, boolean pressed) {
	    onTextKey(button, pressed);
	  }

	  /**
	   * Acts only on key release. -7 drops infoText and returns to getReturnState(); 56 and 50
	   * page through infoText and show the new page in full.
	   */
	  protected final void onTextKey(int button, boolean pressed) {
	    if (pressed) return;
	    switch (button) {
	    case -7:
	      this.infoText = null;
	      switchScene(getReturnState());
	      break;
	    case -2:
	    case 56:
	      if ((this.infoText != null) && (this.infoText.hasNextPage())) {
	        this.infoText.nextPage();
	        this.infoText.setShowAll(true);
	      }
	      break;
	    case -1:
	    case 50:
	      if ((this.infoText != null) && (this.infoText.hasPrevPage())) {
	        this.infoText.prevPage();
	        this.infoText.setShowAll(true);
	      }
	      break;
	    }
	  }

	  /**
	   * Ignored until titlePhase reaches 3. Confirm runs the highlighted entry: 0 new game, 1
	   * continue, 2 the volume page, 3 and 4 scenes 6 and 7, each of the last three with nextState
	   * 3 so they come back here, 5 the MIDlet's extra action, 6 the quit dialog.
	   */
	  protected final void onMainMenuKey(int button, boolean pressed) {
	    if (!pressed || this.titlePhase != 3) return;
	    switch (button) {
	    case -6:
	    case -5:
	    case 53:
	      switch (this.mainMenuItems[this.selected]) {
	      case 0:
	        startGame(false);
	        this.demoTimer = 0; return;
	      case 1:
	        startGame(true);
	        this.demoTimer = 0; return;
	      case 2:
	        switchScene(110);
	        this.nextState = 3; return;
	      case 3:
	        switchScene(6);
	        this.nextState = 3; return;
	      case 4:
	        switchScene(7);
	        this.nextState = 3; return;
	      case 5:
	        this.midlet.extraAction();
	        return;
	      case 6:
	        setMenu(new QuitDialog(this));
	        break;
	      }
	      break;
	    case -2:
	    case 56:
	      this.selected++;
	      this.selected %= this.mainMenuItems.length; return;
	    case -1:
	    case 50:
	      // Adding length - 1 and taking the remainder steps back one place with wrap-around; with
	      // seven entries, 0 becomes 6.
	      this.selected += this.mainMenuItems.length - 1;
	      this.selected %= this.mainMenuItems.length;
	      return;
	    }
	  }

	  /**
	   * Continuing resets the world and loads the save, then goes to scene 9. A new game first
	   * checks for the zsgr0 record, and if findRecord returns it, an overwrite dialog opens
	   * instead. Otherwise stage 0 and a reset world lead into the opening story, scene 112.
	   */
	  private void startGame(boolean continueSaved) {
	    if (continueSaved) {
	      game.reset();
	      if (!game.loadSave()) {
	        // the save could not be loaded, so it is cleared and a new game starts
	        SaveStore.clear();
	        startGame(!continueSaved);
	        return;
	      }
	      switchScene(9);
	      return;
	    }
	    if (NumberDisplay.findRecord("zsgr0") != null) {
	      setMenu(new OverwriteSaveDialog(this));
	      return;
	    }
	    game.stage = 0;
	    game.reset();
	    switchScene(112);
	  }

	  /**
	   * In-game menu. -7 or item 0 returns to play (scene 5) and closes the menu. Items 1 to 3
	   * open the volume page and scenes 6 and 7 with nextState 4, and item 4 opens the leave
	   * dialog. 54 and 52 wrap over 0 to 4.
	   */
	  protected final void onGameMenuKey(int button, boolean pressed) {
	    if (!pressed) {
	      return;
	    }
	    switch (button) {
	    case -7:
	      switchScene(5);
	      resetSlide();
	      return;
	    case -6:
	    case -5:
	    case 53:
	      switch (this.selected) {
	      case 0:
	        switchScene(5);
	        resetSlide(); break;
	      case 1:
	        switchScene(110);
	        this.nextState = 4; break;
	      case 2:
	        switchScene(6);
	        this.nextState = 4; break;
	      case 3:
	        switchScene(7);
	        this.nextState = 4; break;
	      case 4:
	        setMenu(new LeaveGameDialog(this)); break;
	      }
	      // Reset after any confirm, so the menu opens on item 0 next time.
	      this.selected = 0;
	      break;
	    case -4:
	    case 54:
	      this.selected++;
	      if (this.selected > 4) this.selected = 0;
	      break;
	    case -3:
	    case 52:
	      this.selected--;
	      if (this.selected < 0) this.selected = 4;
	      break;
	    }
	  }

	  public final void addOverlay(Overlay overlay)
	  {
	    this.overlays.addElement(overlay);
	  }

	  /**
	   * Runs the overlays as a queue. The first overlay is updated each frame and removed once its
	   * notice is null. Each later overlay waits while the one before it has a notice whose
	   * remaining() is not -1. Once that notice is null or reports -1, the earlier overlay is
	   * removed and this one is updated.
	   */
	  private void updateOverlays() {
	    for (int i = 0; i < this.overlays.size(); i++) {
	      Overlay overlay = (Overlay)this.overlays.elementAt(i);
	      if (i > 0) {
	        Overlay prev = (Overlay)this.overlays.elementAt(i - 1);
	        // an overlay waits until the one before it has finished
	        if (prev.notice != null && prev.notice.remaining() != -1) {
	          continue;
	        }
	        this.overlays.removeElement(prev);
	      } else if (overlay.notice == null) {
	        this.overlays.removeElement(overlay);
	      }
	      overlay.update();
	    }
	  }

	  /**
	   * During play, keys are ignored while the player is in demo mode. -7 opens the shop (state
	   * 102) and -6 goes to scene 4. Every key, those two included, is also passed to
	   * game.player.onKey.
	   */
	  protected final void onPlayKey(int button, boolean pressed) {
	    if (pressed) {
	      if (game.player.demoMode) {
	        return;
	      }
	      switch (button) {
	      case -7:
	        switchScene(102); break;
	      case -6:
	        switchScene(4); break;
	      }
	      game.player.onKey(button);
	    }
	  }

	  /**
	   * Confirm keys (-5, -2 or 53) finish the current line first: only when the box has no next
	   * page and is fully shown does the next line load, otherwise the box is set to show all.
	   * After the last line, the line index resets and a task notice is queued for every script
	   * but the last. The quest is marked active when returning to scene 5, and the saved
	   * nextState is entered.
	   */
	  protected final void onDialogueKey(int button, boolean pressed) {
	    if (!pressed) {
	      return;
	    }
	    switch (button) {
	    case -5:
	    case -2:
	    case 53:
	      if (this.dialogueText == null) {
	        return;
	      }

	      if ((!this.dialogueText.hasNextPage()) && (this.dialogueText.isFullyShown())) {
	        this.dialogueText = null;
	        if (++this.dialogueLine > this.dialogues[this.dialogueIndex].length - 1)
	        {
	          this.dialogueLine = 0;

	          if (this.dialogueIndex != this.dialogues.length - 1)
	          {
	            addOverlay(new Overlay(new Notice("接受任务:" + this.tasks[this.dialogueIndex][0], 50, true)));
	          }

	          if (this.nextState == 5) {
	            game.setQuestActive(true);
	          }
	          setScene(this.nextState, (byte)-1);
	          return;
	        }
	      } else {
	        this.dialogueText.setShowAll(true);
	      }
	      break;
	    }
	  }

	  public static int getImageWidth(int imageIndex) {
	    return Images.get(imageIndex).getWidth();
	  }

	  public static int getImageHeight(int imageIndex)
	  {
	    return Images.get(imageIndex).getHeight();
	  }

	  /**
	   * Background image 52 at the view origin, drawn by most menu pages before their content.
	   */
	  private static void drawBackground()
	  {
	    Renderer.drawImageAt(52,
	      Renderer.getX(),
	      Renderer.getY(), 0, 0);
	  }

	  /**
	   * Counts decimal digits by recursion: 0 to 9 give 1, and 305 gives 3.
	   */
	  public static int digitCount(int num) {
	    if (num >= 10) {
	      return 1 + digitCount(num / 10);
	    }
	    return 1;
	  }

	  /**
	   * Draws num through drawDigits with a fixed anchor of 20; charW and charH are the size of
	   * one digit cell in the strip image.
	   */
	  public static void drawNumberScaled(int image, int num, int x, int y, int charW, int charH, int layer) {
	    drawDigits(image, num, x, y, charW, charH, (byte)20, layer);
	  }

	  // draws num digit by digit from an image strip and returns the x after the last digit
	  private static int drawDigits(int image, int num, int x, int y, int charW, int charH, byte anchor, int layer)
	  {
	    // Higher digits are drawn first by recursing on num / 10, and each call returns the x for
	    // the next digit. So 305 draws 3 at x, 0 at x + charW and 5 at x + 2 * charW, and returns
	    // x + 3 * charW. Digit d comes from column d * charW of the strip.
	    if (num >= 10) {
	      x = drawDigits(image, num / 10, x, y, charW, charH,
	        anchor, layer);
	    }
	    Renderer.drawImageRegion(image, x, y, num % 10 * charW,
	      0, charW, charH, anchor,
	      (byte)0, layer, 0);
	    return x + charW;
	  }

	  /**
	   * Entry point for scene changes. It records the previous state, drops the task-complete
	   * animation, the reward displays and the overlays, zeroes loadProgress and scrollHeight,
	   * then hands over to setScene. Target 13 also sets nextState to 9 first.
	   */
	  public final void switchScene(int type)
	  {
	    switch (type) {
	    case 13:
	      this.nextState = 9; break;
	    }
	    this.previousState = getState();
	    this.taskCompleteAnimation = null;
	    this.scrollHeight = 0;
	    this.rewardGoldNumber = null;
	    this.rewardExpNumber = null;
	    game.loadProgress = 0;
	    // A new Vector is used here, so pending overlays are discarded along with the old scene.
	    this.overlays = new Vector();

	    setScene(type, (byte)-1);
	  }

	  /**
	   * Lower-level change, also used directly by startQuest and onDialogueKey. It resets tick and
	   * selected, lets BaseCanvas switch, then clears all held key bits and calls Images.release
	   * with -1.
	   */
	  private void setScene(int type, byte flag)
	  {
	    this.tick = 0;
	    this.selected = 0;
	    super.switchScene(type);
	    KeyState.bits = 0;
	    Images.release((byte)-1);
	  }

	  /**
	   * Covers the frozen world with a grid of 30-pixel squares whose side is 30 - 2 * tick,
	   * reaching 0 at tick 15. The grid has width / 30 + 1 columns and height / 30 + 1 rows, so a
	   * partial last cell is covered; 9 columns for a width of 240.
	   */
	  protected final void paintFadeOut(Graphics g) {
	    int columns = Renderer.getWidth() / 30 + 1;
	    int rows = Renderer.getHeight() / 30 + 1;
	    game.frozen = true;
	    game.draw(g);
	    for (int y = 0; y < rows; y++) {
	      for (int x = 0; x < columns; x++) {
	        int squareX = Renderer.getX() + 15 + x * 30 -
	          Math.max(15 - this.tick, 0);
	        int squareY = Renderer.getY() + 15 + y * 30 +
	          Math.max(15 - this.tick, 0);
	        int width = Math.max(30 - (this.tick << 1), 0);
	        Renderer.drawRect(squareX, squareY, width, width, 0, true, (byte)36, 255, 1);
	      }
	    }

	    // The check uses tick before it is incremented, so the switch to nextState happens on the
	    // 17th frame, when tick is 16.
	    if (this.tick++ > 15)
	      switchScene(this.nextState);
	  }

	  /**
	   * Reverse of the fade-out: each square starts at its cell's center (offset 15 - tick) and
	   * grows 2 * tick wide, filling the 30-pixel cell at tick 15. On the next frame the screen is
	   * cleared to 0 and nextState is entered.
	   */
	  protected final void paintFadeIn()
	  {
	    if (this.tick <= 15) {
	      int columns = Renderer.getWidth() / 30 + 1;
	      int rows = Renderer.getHeight() / 30 + 1;
	      for (int y = 0; y < rows; y++) {
	        for (int x = 0; x < columns; x++) {
	          int squareX = Renderer.getX() +
	            x * 30 +
	            15 - this.tick;
	          int squareY = Renderer.getY() +
	            y * 30 +
	            15 - this.tick;
	          int width = this.tick << 1;
	          Renderer.drawRect(squareX, squareY, width, width, 0, true,
	            (byte)20, 255, 0);
	        }
	      }
	    }
	    else {
	      Renderer.clear(0);
	      switchScene(this.nextState);
	    }
	    this.tick++;
	  }

	  /**
	   * The platform calls this when the canvas is hidden. Sound stops, and a pause dialog opens
	   * unless the state is 11 or a dialog is already open (111), so 111 is not saved as the state
	   * to return to.
	   */
	  public final void hideNotify() {
	    Sound.stopAll();
	    if ((this.state != 11) && (this.state != 111)) {
	      setMenu(new PauseDialog(this));
	      return;
	    }
	  }

	  public final void showNotify()
	  {
	  }

	  /**
	   * Gives dialog classes in this package the state that setMenu saved.
	   */
	  static int stateBeforeDialog(GameScreen screen) {
	    return screen.stateBeforeDialog;
	  }

	  /**
	   * Sets state directly without switchScene, so none of the scene-change resets run and the
	   * earlier scene resumes as it was left.
	   */
	  static void restoreState(GameScreen screen, int state) {
	    screen.state = state;
	  }
	}
