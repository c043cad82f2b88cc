/*
 * Runs one game of a dice-scoring puzzle as the root of the engine's node tree. Six dice are
 * rolled, the player picks dice in order to form a hand, and that hand is scored when the player
 * rolls again or sticks. Button and dice presses only queue deferred events; safeTick drains them
 * each frame and calls doRoll, doSelect, doStick, doThrow or doHelp, which change shared IntRef
 * counters that the on-screen text nodes were built around. Sticking banks the level score,
 * throwing charges a rising share of the total, and a roll with no scorable die costs a life after
 * a 48-tick countdown; each path ends in doIncLevel, which parks the dice and sets needsReset.
 * State is written as XML with a CRC32 check value over the main counters and is rebuilt by the
 * XML constructor.
 */
package com.quavevel.android.dicegame.game;

import com.quavevel.android.dicegame.SFXMan;
import com.quavevel.android.dicegame.Stats;
import com.quavevel.android.dicegame.VibrateMan;
import com.quavevel.android.dicegame.game.rend.BgGameRenderer;
import com.quavevel.android.dicegame.game.tree.DiceNode;
import com.quavevel.android.dicegame.user.GameInteract;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.exception.SaveGameException;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.IntBarNode;
import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The root tree node of the game.
 */
public class GameRoot extends TreeRoot implements SaveStateAware {

    // Define numeric values for all hand types -------------------------------
    private static final short HAND_NONE = 0;
    /**
     * HAND_ERROR marks a non-empty selection that matches no hand; it and HAND_NONE score 0 and
     * keep Roll disabled. Every code is also the index of its label in HANDS_STR, so a new hand
     * type needs a label at the matching index.
     */
    private static final short HAND_ERROR = 1;
    private static final short HAND_SINGLE = 2;
    private static final short HAND_PAIR = 3;
    private static final short HAND_TRIPLE = 4;
    private static final short HAND_QUAD = 5;
    private static final short HAND_QUINT = 6;
    private static final short HAND_SEXT = 7;
    private static final short HAND_STRAIGHT3 = 8;
    private static final short HAND_STRAIGHT4 = 9;
    private static final short HAND_STRAIGHT5 = 10;
    private static final short HAND_STRAIGHT6 = 11;
    /**
     * Special hands match one exact digit sequence in selection order and score a fixed amount
     * rather than one scaled by a base value.
     */
    public static final short HAND_SPC_SMALLPI = 12;
    public static final short HAND_SPC_PI = 13;
    public static final short HAND_SPC_FIB = 14;
    public static final short HAND_SPC_BEAST = 15;
    public static final short HAND_SPC_COUNTDOWN = 16;
    public static final short HAND_SPC_FIRE = 17;
    public static final short HAND_SPC_SWEET = 18;
    public static final short HAND_SPC_ODD = 19;
    public static final short HAND_SPC_ZIP4 = 20;
    public static final short HAND_SPC_MANHATTAN = 21;
    public static final short HAND_SPC_DAYS = 22;
    public static final short HAND_SPC_QUART = 23;
    public static final short HAND_SPC_HDDVD = 24;
    public static final short HAND_SPC_TRANSATLANTIC = 25;

    // Define other constants -------------------------------------------------
    private static final int STD_LEVELS = 25;
    /**
     * Scored dice shrink to this size in the history row at y HIST_Y, starting at x HIST_X and
     * stepping HIST_SIZE + 2 per die.
     */
    private static final short HIST_SIZE = 21;
    private static final int HIST_X = -99;
    private static final int HIST_Y = 140;
    /**
     * Selected dice line up at y SEL_Y, with slot i at x SEL_X + i * SEL_XD, so the six slots span
     * x -100 to 65.
     */
    private static final float SEL_X = -100;
    private static final float SEL_Y = 34;
    private static final float SEL_XD = 33;
    private static final int COL_BUT_FG = 0xFFFFFFFF;
    private static final int COL_BUT_ROLL_BG = 0xFF33AA33;
    private static final int COL_BUT_STICK_BG = 0xFF3333AA;
    private static final int COL_BUT_THROW_BG = 0xFFAA3333;

    // Define level, score, penalty and other related variables ---------------
    private IntRef level = new IntRef(1);
    /**
     * The counters are IntRefs because initLayout hands these same objects to the display nodes.
     * After layout they are only changed in place (add, sub, setRef, inc) and are never
     * reassigned. score is the total across levels, and levelScore holds the points banked in the
     * current level.
     */
    private IntRef score = new IntRef(0);
    private IntRef levelScore = new IntRef(0);
    /**
     * Level score needed before Stick is enabled; it grows by 50 per level unless the finished
     * level reached the hold threshold.
     */
    private IntRef levelScoreToStick = new IntRef(50);
    /**
     * Percentage of score that a throw costs. It steps 10, 15, 25, 50 and then 100, and 100 marks
     * throwing as used up.
     */
    private IntRef throwPen = new IntRef(10);
    private IntRef lives = new IntRef(3);
    /**
     * Divisor for extra lives. A stick grants a life when score / livesFromScore exceeds 10000,
     * and the divisor then grows by one, so each later life needs roughly another 10000 points.
     */
    private int livesFromScore = 1;
    private long start_t = 0;         // officially started playing
    /**
     * Counts processed frames; it is saved and passed to OverRoot when the game ends.
     */
    private long tick = 0;

    // Dice -------------------------------------------------------------------
    private DiceNode[] diceNodes = null;  // all dice in game, regardless if in play or not
    /**
     * Dice rolled in the latest roll, in array order. They are saved by order number and read by
     * isHandPossible.
     */
    private ArrayList<DiceNode> curInPlay = new ArrayList<>();
    /**
     * Dice the player has selected, in selection order. calculateHand builds its digit string from
     * this order, so the list must not be sorted.
     */
    private ArrayList<DiceNode> curHand = new ArrayList<>();

    // Hands ------------------------------------------------------------------
    private short round = 0;
    private TextNode handText = null;  // tree node displaying the text representation of the hand
    /**
     * Labels indexed by hand type code. Entry 0 is empty so that HAND_NONE clears the hand text.
     * Each instance builds the array from I18n when the root is created.
     */
    public final String[] HANDS_STR = {
            "",
            I18n.get("lab_hand_none"),
            I18n.get("lab_hand_1"),
            I18n.get("lab_hand_2"),
            I18n.get("lab_hand_3"),
            I18n.get("lab_hand_4"),
            I18n.get("lab_hand_5"),
            I18n.get("lab_hand_6"),
            I18n.get("lab_hand_3s"),
            I18n.get("lab_hand_4s"),
            I18n.get("lab_hand_5s"),
            I18n.get("lab_hand_6s"),
            I18n.get("lab_hand_314"),
            I18n.get("lab_hand_31415"),
            I18n.get("lab_hand_11235"),
            I18n.get("lab_hand_666"),
            I18n.get("lab_hand_54321"),
            I18n.get("lab_hand_1666"),
            I18n.get("lab_hand_16"),
            I18n.get("lab_hand_135"),
            I18n.get("lab_hand_1351"),
            I18n.get("lab_hand_1626"),
            I18n.get("lab_hand_365"),
            I18n.get("lab_hand_25"),
            I18n.get("lab_hand_132562"),
            I18n.get("lab_hand_311223")
    };

    // Misc -------------------------------------------------------------------
    private ButtonNode rollButton = null;
    private ButtonNode submitButton = null;
    private ButtonNode throwButton = null;

    /**
     * Text flashed after a roll that leaves no scorable die.
     */
    private final String NO_HANDS = I18n.get("lab_hand_no");

    private TextNode noHandsText = null;
    /**
     * Ticks left before a no-hands roll costs a life, with 0 meaning none is pending. It is saved
     * so that a reload keeps a pending penalty.
     */
    private int noHandsCountdown = 0;

    /**
     * Shows levelScore. Its format gains a '+ (n)' preview of the selected hand's points and is
     * set back to '{0}' whenever the preview ends.
     */
    private TextNode levelScoreText = null;
    /**
     * Shows the hold label once the level score plus the previewed hand reaches
     * getLevelScoreToHold.
     */
    private TextNode holdText = null;
    private TextNode throwPenText = null;

    // Help -------------------------------------------------------------------
    private BoxNode helpBox = null;

    // Current hands attributes -----------------------------------------------
    private short currentHandType = HAND_NONE;
    /**
     * Result of calculateHand, read by scoreHand and by the hand text. currentHandBase is the face
     * for singles and n-of-a-kind and the top face for straights; special hands leave it
     * unchanged. currentHandFlush needs two or more dice of one colour.
     */
    private short currentHandBase = 0;
    private boolean currentHandFlush = false;

    // Other non-serialized attributes ----------------------------------------
    private boolean needsReset = false;
    /**
     * x position where the next scored die lands in the history row; doReset sets it back to
     * HIST_X, and it is saved.
     */
    private int next_hist_x = HIST_X;

    /**
     * Default constructor; start a new game.
     */
    public GameRoot() {
        // Only a new game takes the current time; a restored game keeps its saved start_t.
        start_t = System.currentTimeMillis();
        // initNoneSaved must run first so the dice are already children when initLayout sorts the
        // tree; initLayout then binds to the freshly created IntRefs.
        initNoneSaved();
        initLayout(true);
    }

    /**
     * Constructor used to start the game when proceeding a previous saved game.
     *
     * @param xmlHead root node of the game in XML format
     */
    public GameRoot(Node xmlHead) {
        // Default dice are built first. Saved dice below replace them slot by slot, and any slot
        // that is not read keeps a fresh default die.
        initNoneSaved();
        start_t = Util.getAttrAsLong(xmlHead, "start_t");
        tick = Util.getAttrAsLong(xmlHead, "tick");
        // These calls replace the IntRef fields with restored objects, before any display node
        // exists.
        level = Util.getAttrAsIntRef(xmlHead, "level");
        score = Util.getAttrAsIntRef(xmlHead, "score");
        levelScore = Util.getAttrAsIntRef(xmlHead, "levelScore");
        lives = Util.getAttrAsIntRef(xmlHead, "lives");
        levelScoreToStick = Util.getAttrAsIntRef(xmlHead, "levelScoreToStick");
        try {
            // A missing attribute falls back to the starting divisor of 1.
            livesFromScore = Util.getAttrAsInt(xmlHead, "livesFromScore");
        } catch (Exception e) {
            livesFromScore = 1;
        }

        // These reads share one try. A value that cannot be read leaves the ones after it unread,
        // and they keep their initial values (10, HIST_X and no pending no-hands countdown).
        try {
            throwPen = Util.getAttrAsIntRef(xmlHead, "throwPen");
            next_hist_x = Util.getAttrAsInt(xmlHead, "next_hist_x");
            noHandsCountdown = Util.getAttrAsInt(xmlHead, "noHandsCountdown");
        } catch (Exception e) {
            // ignored
        }

        // Roll's enabled state at save time. writeXML disables Roll when a selection was pending,
        // so after such a reload a new selection is needed before rolling.
        boolean allowRoll = Util.getAttrAsBool(xmlHead, "allowRoll");
        NodeList children = xmlHead.getChildNodes();
        if (children != null) {
            try {
                // Any failure inside this loop stops reading the remaining dice and in-play
                // entries; whatever was read before the failure is kept.
                for (int i = 0; i < children.getLength(); i++) {
                    Node xmlChild = children.item(i);
                    if (xmlChild.getNodeName().equals("dice")) {
                        NodeList diceNodeList = xmlChild.getChildNodes();
                        for (int j = 0; j < diceNodeList.getLength(); j++) {
                            Node xmlDice = diceNodeList.item(j);
                            // Saved die j replaces slot j. The old default die is removed from the
                            // tree, and the new one gets its own DiceListener so presses on it are
                            // queued like the others.
                            DiceNode newDiceNode = new DiceNode(xmlDice);
                            newDiceNode.addActionListener(new DiceListener());
                            removeChild(diceNodes[j]);
                            diceNodes[j] = newDiceNode;
                            addChild(newDiceNode);
                        }
                    } else if (xmlChild.getNodeName().equals("curInPlay")) {
                        NodeList inPlayNodeList = xmlChild.getChildNodes();
                        for (int j = 0; j < inPlayNodeList.getLength(); j++) {
                            Node xmlInPlay = inPlayNodeList.item(j);
                            // order is a die's order number, which equals its index in diceNodes
                            // because initNoneSaved numbers the dice 0 to 5.
                            short order = Util.getAttrAsShort(xmlInPlay, "order");
                            curInPlay.add(diceNodes[order]);
                        }
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }

        // The check value is read after all counters so it can be compared with a checksum of the
        // restored values.
        long k = 0;
        try {
            k = Util.getAttrAsLong(xmlHead, "k");
        } catch (Exception e) {
            // old file before checksum placed in game XML
            throw new SaveGameException(SaveGameException.Type.OLD_FILE);
        }
        // A mismatch means the restored counters differ from those checksummed at save time, and
        // loading is refused.
        if (!testChecksum(k)) {
            throw new SaveGameException(SaveGameException.Type.INVALID_FILE);
        }

        // Layout is built last so the text and bar nodes wrap the restored IntRef objects and Roll
        // gets the saved state.
        initLayout(allowRoll);
    }

    @Override
    public void writeXML(StringBuffer xml) {
        // A pending level change is applied first. The saved dice are then enabled and unchosen
        // rather than parked off-screen.
        if (needsReset) {
            doReset();
        }

        // Assert that nothing is selected for the moment
        if (curHand.size() > 0) {
            for (DiceNode dn : curHand) {
                dn.resetPointNow();
                dn.setChosen(false);
            }
            rollButton.setEnabled(false);
        }
        curHand.clear();
        currentHandType = HAND_NONE;
        currentHandBase = 0;
        currentHandFlush = false;
        handText.setText("");
        levelScoreText.setFormat("{0}");
        // With the preview gone, Stick depends only on the banked level score.
        submitButton.setEnabled(levelScore.intValue() >= levelScoreToStick.intValue());
        manageHoldText(0);

        // Write game header
        xml.append("<game");
        writeXMLAttrs(xml);
        xml.append(">");
        super.writeXML(xml);        // save generic TreeNode
        // Dice are written in array order, and the loader relies on that order to put saved die j
        // back into slot j.
        if (diceNodes != null) {
            xml.append("<dice>");
            for (int i = 0; i < diceNodes.length; i++) {
                diceNodes[i].writeXML(xml);
            }
            xml.append("</dice>");
        }
        // In-play dice are stored as order-number references to the dice written above.
        if (curInPlay.size() > 0) {
            xml.append("<curInPlay>");
            for (DiceNode inPlay : curInPlay) {
                xml.append("<dref order=\"" + inPlay.getOrderNum() + "\"/>");
            }
            xml.append("</curInPlay>");
        }
        xml.append("</game>");
    }

    @Override
    public void writeXMLAttrs(StringBuffer xml) {
        // The check value is written first and covers only the counters summed in getChecksum.
        Util.writeXMLAttr(xml, "k", getChecksum());
        Util.writeXMLAttr(xml, "saved_t", System.currentTimeMillis());
        Util.writeXMLAttr(xml, "tick", tick);
        Util.writeXMLAttr(xml, "start_t", start_t);
        Util.writeXMLAttr(xml, "level", level);
        Util.writeXMLAttr(xml, "score", score);
        Util.writeXMLAttr(xml, "levelScore", levelScore);
        Util.writeXMLAttr(xml, "lives", lives);
        Util.writeXMLAttr(xml, "levelScoreToStick", levelScoreToStick);
        Util.writeXMLAttr(xml, "livesFromScore", livesFromScore);
        // Read back by the XML constructor as allowRoll.
        Util.writeXMLAttr(xml, "allowRoll", rollButton.isEnabled());
        Util.writeXMLAttr(xml, "throwPen", throwPen);
        Util.writeXMLAttr(xml, "next_hist_x", next_hist_x);
        Util.writeXMLAttr(xml, "noHandsCountdown", noHandsCountdown);
        super.writeXMLAttrs(xml);
    }

    /**
     * Sums score, levelScore, twice lives, level, levelScoreToStick and throwPen with fixed
     * offsets, then takes the CRC32 of the lowercase hex text. For a new game (0, 0, 3 lives,
     * level 1, target 50, penalty 10) the sum is 73 + 0 + 6 + 5 + 54 + 14 = 152, hashed as "98".
     * Any change to the fields or offsets makes every existing save fail with INVALID_FILE. tick,
     * start_t, livesFromScore, next_hist_x, noHandsCountdown and the dice are outside the sum.
     */
    private long getChecksum() {
        long val = score.intValue() + 73L;
        val += levelScore.intValue();
        val += (lives.intValue() * 2);
        val += level.intValue() + 4;
        val += levelScoreToStick.intValue() + 4;
        val += throwPen.intValue() + 4;
        CRC32 cs = new CRC32();
        try {
            cs.update(Long.toHexString(val).getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            // should not happen as every android should implement ISO-8859-1
        }
        return cs.getValue();
    }

    /**
     * Returns true only when the stored value equals the checksum of the fields as they are now,
     * so it must be called after every restored counter is set.
     */
    private boolean testChecksum(long allegedValue) {
        return (allegedValue == getChecksum());
    }

    /**
     * Sets up what is never saved: the input handler, the background renderer, and six default
     * dice with order numbers 0 to 5, each with a DiceListener. Both constructors call this before
     * any saved state is applied.
     */
    private void initNoneSaved() {
        setInteract(new GameInteract(this));
        setBgRendable(new BgGameRenderer());

        // Define dice ----------------------------------------------------------------
        diceNodes = new DiceNode[6];
        diceNodes[0] = new DiceNode((short) 0);
        diceNodes[1] = new DiceNode((short) 1);
        diceNodes[2] = new DiceNode((short) 2);
        diceNodes[3] = new DiceNode((short) 3);
        diceNodes[4] = new DiceNode((short) 4);
        diceNodes[5] = new DiceNode((short) 5);
        for (int i = 0; i < 6; i++) {
            diceNodes[i].addActionListener(new DiceListener());
            addChild(diceNodes[i]);
        }
    }

    /**
     * Builds every display node and button, binding text nodes to the current IntRef objects, so
     * it must run after those fields hold their final objects. allowRoll sets Roll's initial
     * state; Stick and Throw take their state from levelScore, levelScoreToStick and throwPen.
     */
    private void initLayout(boolean allowRoll) {
        final int LEV = -69;

        // Layout head attributes -------------------------------------------------
        addChild(new TextNode(new GEPoint(-98, -84), score,
                COL_BUT_FG, 12f));
        addChild(new IntBarNode(new GEPoint(1, -88), lives, COL_BUT_FG, 25f));
        holdText = new TextNode(new GEPoint(SEL_XD, 130),
                "", 0xFFFF1111, 14f, true);
        holdText.setLayer(2);
        addChild(holdText);

        // Layout level score and level -------------------------------------------
        levelScoreText = new TextNode(new GEPoint(-98, LEV), levelScore,
                0xFFDDDDDD, 10f);
        addChild(levelScoreText);
        // Outside pro mode the level reads as n/25, because doIncLevel ends the game at level 25.
        if (Game.inst().isPro()) {
            addChild(new TextNode(new GEPoint(1, LEV), level,
                    0xFFDDDDDD, 10f));
        } else {
            addChild(new TextNode(new GEPoint(1, LEV), level,
                    "{0}/" + STD_LEVELS, 0xFFDDDDDD, 10f));
        }

        // No hands text
        noHandsText = new TextNode(new GEPoint(-55, 60),
                "", 0xFFFF1111, 24f, true);
        addChild(noHandsText);

        // Layout throw hand area -------------------------------------------------
        final int THROW_Y = 82;
        final int THROW_YS = 27;
        handText = new TextNode(new GEPoint(-99, THROW_Y - 3),
                "", COL_BUT_FG, 11f);
        addChild(handText);

        // Layout buttons ---------------------------------------------------------
        final int BUT_Y = -98;
        final int BUT_X1 = 30;
        final int BUT_X2 = 99;
        final int BUT_YS = 38;
        // A Chinese locale gets a smaller Roll label font, 21 instead of 27.
        float size = Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry()) ? 21f : 27f;
        // The Roll button spans x 30 to 99 and y -98 to -60.
        GERect butRect = new GERect(BUT_X1, BUT_Y, BUT_X2, BUT_Y + BUT_YS);
        rollButton = new ButtonNode(butRect, I18n.get("lab_roll"), COL_BUT_FG,
                COL_BUT_ROLL_BG, size);
        rollButton.setYOffset(0.75f);
        rollButton.setXOffset(1);
        rollButton.addActionListener(new RollListener());
        rollButton.setEnabled(allowRoll);
        addChild(rollButton);
        // Stick uses the same x range as Roll, from 30 to 99, at y 74 to 109.
        butRect = new GERect(BUT_X1, THROW_Y - 8, BUT_X2,
                THROW_Y + THROW_YS);
        submitButton = new ButtonNode(butRect, I18n.get("lab_stick"), COL_BUT_FG,
                COL_BUT_STICK_BG, 24f);
        submitButton.setYOffset(2);
        submitButton.addActionListener(new StickRoundListener());
        // Stick starts enabled only if the banked level score already meets the target, as can
        // happen in a restored game.
        submitButton.setEnabled(levelScore.intValue() >= levelScoreToStick.intValue());
        addChild(submitButton);

        // level score target
        final int LEVS_Y_DIV = 5;
        // The target label and its value sit under Stick, at y 117 and y 130.
        final int LEVS_LABEL_Y = THROW_Y + THROW_YS + LEVS_Y_DIV + 3;
        final int LEVS_Y = THROW_Y + THROW_YS + LEVS_Y_DIV + 16;
        addChild(new TextNode(new GEPoint(SEL_XD, LEVS_LABEL_Y), I18n.get("lab_levelScoreTarget"), 0x99000000, 8f));
        addChild(new TextNode(new GEPoint(SEL_XD, LEVS_Y), levelScoreToStick,
                0xFFDDDDDD, 14f));

        // throw button
        final int THROW_BUT_X1 = BUT_X1 - 129;
        final int THROW_BUT_X2 = THROW_BUT_X1 + 75;
        final int THROW_BUT_Y1 = THROW_Y;
        final int THROW_BUT_Y2 = THROW_Y + THROW_YS;
        size = Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry()) ? 16f : 20f;
        butRect = new GERect(THROW_BUT_X1, THROW_BUT_Y1, THROW_BUT_X2, THROW_BUT_Y2);
        throwButton = new ButtonNode(butRect, I18n.get("lab_throw"), COL_BUT_FG,
                COL_BUT_THROW_BG, size);
        throwButton.addActionListener(new ThrowRoundListener());
        // A penalty of 100 means throwing is used up, so a restored game keeps the button off and
        // shows -- instead of a percentage.
        throwButton.setEnabled(throwPen.intValue() != 100);
        addChild(throwButton);

        // Throw penalty
        final int THROW_PEN_X = THROW_BUT_X1 + 4;
        final int THROW_Y_DIV = 5;
        final int THROW_PEN_LABEL_Y = THROW_Y + THROW_YS + THROW_Y_DIV + 3;
        final int THROW_PEN_Y = THROW_Y + THROW_YS + THROW_Y_DIV + 16;
        // The {0}% format shows the penalty as a percentage.
        throwPenText = new TextNode(new GEPoint(THROW_PEN_X, THROW_PEN_Y), throwPen,
                "{0}%", 0xFFDDDDDD, 14f);
        if (throwPen.intValue() == 100) {
            throwPenText.setText("--");
        }
        addChild(new TextNode(new GEPoint(THROW_PEN_X, THROW_PEN_LABEL_Y),
                I18n.get("lab_throwPen"), 0x99000000, 8f));
        addChild(throwPenText);

        // The help button sits centred below the throw and stick rows.
        GERect helpRect = new GERect(-18, THROW_BUT_Y2 + 2, 18, THROW_BUT_Y2 + 29);
        ButtonNode helpNode = new ButtonNode(helpRect, "  ?", COL_BUT_FG, 0xFF888888, 20f);
        helpNode.setBold(true);
        helpNode.addActionListener(new HelpListener());
        addChild(helpNode);

        sortChildren();     // all children added, sort tree
    }

    // ------------------------------------------------------------------------
    // Processing event methods
    // ------------------------------------------------------------------------
    private class DiceListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent be) {
            // The press is only queued, with the pressed die as the event object, and is handled
            // on the next safeTick, so game state never changes inside input handling.
            addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_DICE, be.getSource()));
        }
    }

    /**
     * Each of the remaining listeners queues its own event id with no object; safeTick maps that
     * id to doRoll, doStick, doThrow or doHelp.
     */
    private class RollListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent be) {
            addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_ROLL));
        }
    }

    private class StickRoundListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent be) {
            addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_STICK));
        }
    }

    private class ThrowRoundListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent be) {
            addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_THROW));
        }
    }

    private class HelpListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent be) {
            addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_HELP));
        }
    }

    /**
     * Acts as a toggle: the first press builds and shows the box, and the next press removes it.
     */
    private void doHelp() {
        if (helpBox == null) {
            initHelp();
        } else {
            removeHelp();
        }
    }

    /**
     * Builds the help overlay as one BoxNode. Its children are a title, then one row per basic
     * hand: the label, sample dice 13 apart starting at x -52, and score text at x 30. Rows step
     * 14 down from y -69; the last two notes each step 16.
     */
    private void initHelp() {

        // Help rendering offsets
        final int SCOREX = 30;
        final int STARTX = -95;
        final int STARTY = -74;
        final int YSPACE = 14;
        final int OFFDU = 13;
        final int OFFDY = 9;

        // Dice offsets
        final int DICE1X = STARTX + 43;
        final int DICE2X = STARTX + 56;
        final int DICE3X = STARTX + 69;
        final int DICE4X = STARTX + 82;
        final int DICE5X = STARTX + 95;
        final int DICE6X = STARTX + 108;


        GEPoint helpPoint = new GEPoint(STARTX - 4, -99);
        helpBox = new BoxNode(helpPoint, 198f, 210f, 0xD8444444, 10f);

        // Add help title
        GEPoint helpTPoint = new GEPoint(STARTX - 1, -88);
        String titleText = I18n.get("lab_inGameHelp");
        helpBox.addChild(new TextNode(helpTPoint, titleText, 0xFFFFFFFF, 11f));

        // The cast truncates toward zero, so -74 + 4.2 = -69.8 becomes -69.
        int y = (int) (STARTY + 0.3 * YSPACE);
        GEPoint startP1 = new GEPoint(STARTX, y);
        String hand1Text = HANDS_STR[HAND_SINGLE] + " '1'";
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        // Sample dice are raised by OFFDY so they line up with the label text in the same row.
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 1));
        GEPoint startP2 = new GEPoint(SCOREX, y);
        String score1Text = I18n.get("lab_inGameHelp_s1score");
        helpBox.addChild(new TextNode(startP2, score1Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_SINGLE] + " '5'";
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        startP2 = new GEPoint(SCOREX, y);
        String score5Text = I18n.get("lab_inGameHelp_s5score");
        helpBox.addChild(new TextNode(startP2, score5Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_PAIR];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        startP2 = new GEPoint(SCOREX, y);
        String score2Text = I18n.get("lab_inGameHelp_2score");
        helpBox.addChild(new TextNode(startP2, score2Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_TRIPLE];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        startP2 = new GEPoint(SCOREX, y);
        String score3Text = I18n.get("lab_inGameHelp_3score");
        helpBox.addChild(new TextNode(startP2, score3Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_QUAD];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        startP2 = new GEPoint(SCOREX, y);
        String score4Text = I18n.get("lab_inGameHelp_4score");
        helpBox.addChild(new TextNode(startP2, score4Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_QUINT];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        helpBox.addChild(new DiceNode(new GEPoint(DICE5X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        startP2 = new GEPoint(SCOREX, y);
        String score5text = I18n.get("lab_inGameHelp_5score");
        helpBox.addChild(new TextNode(startP2, score5text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_SEXT];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        helpBox.addChild(new DiceNode(new GEPoint(DICE5X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        helpBox.addChild(new DiceNode(new GEPoint(DICE6X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        startP2 = new GEPoint(SCOREX, y);
        String score6Text = I18n.get("lab_inGameHelp_6score");
        helpBox.addChild(new TextNode(startP2, score6Text, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_STRAIGHT3];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 1));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        startP2 = new GEPoint(SCOREX, y);
        String score3sText = I18n.get("lab_inGameHelp_3sscore");
        helpBox.addChild(new TextNode(startP2, score3sText, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_STRAIGHT4];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 1));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        startP2 = new GEPoint(SCOREX, y);
        String score4sText = I18n.get("lab_inGameHelp_4sscore");
        helpBox.addChild(new TextNode(startP2, score4sText, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_STRAIGHT5];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 1));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        helpBox.addChild(new DiceNode(new GEPoint(DICE5X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        startP2 = new GEPoint(SCOREX, y);
        String score5sText = I18n.get("lab_inGameHelp_5sscore");
        helpBox.addChild(new TextNode(startP2, score5sText, 0xFFFFFFFF, 8f));

        y += YSPACE;
        startP1 = new GEPoint(STARTX, y);
        hand1Text = HANDS_STR[HAND_STRAIGHT6];
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f));
        helpBox.addChild(new DiceNode(new GEPoint(DICE1X, y - OFFDY), OFFDU,
                (short) 1, (short) 1));
        helpBox.addChild(new DiceNode(new GEPoint(DICE2X, y - OFFDY), OFFDU,
                (short) 1, (short) 2));
        helpBox.addChild(new DiceNode(new GEPoint(DICE3X, y - OFFDY), OFFDU,
                (short) 1, (short) 3));
        helpBox.addChild(new DiceNode(new GEPoint(DICE4X, y - OFFDY), OFFDU,
                (short) 1, (short) 4));
        helpBox.addChild(new DiceNode(new GEPoint(DICE5X, y - OFFDY), OFFDU,
                (short) 1, (short) 5));
        helpBox.addChild(new DiceNode(new GEPoint(DICE6X, y - OFFDY), OFFDU,
                (short) 1, (short) 6));
        startP2 = new GEPoint(SCOREX, y);
        String score6sText = I18n.get("lab_inGameHelp_6sscore");
        helpBox.addChild(new TextNode(startP2, score6sText, 0xFFFFFFFF, 8f));


        // The last two notes get a wider gap of (int) (1.2 * 14) = 16.
        y += (int) (1.2f * YSPACE);
        startP1 = new GEPoint(STARTX, y);
        hand1Text = I18n.get("lab_inGameHelp_other");
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 8f, true));
        y += (int) (YSPACE * 1.2f);
        startP1 = new GEPoint(STARTX, y);
        hand1Text = I18n.get("lab_inGameHelp_flush");
        helpBox.addChild(new TextNode(startP1, hand1Text, 0xFFFFFFFF, 9f));

        // The box is a child of the root only while shown; removeHelp takes it out and clears the
        // field so the next press rebuilds it.
        addChild(helpBox);
    }

    private void removeHelp() {
        removeChild(helpBox);
        helpBox = null;
    }

    /**
     * Slot 0 is at x -100, and each later slot is 33 further right; for example, slot 3 is at x
     * -1.
     */
    private GEPoint getSelectedPoint(int orderInd) {
        return new GEPoint(SEL_X + (orderInd * SEL_XD), SEL_Y);
    }

    /**
     * Roll first scores whatever hand is selected, moving its dice to the history and disabling
     * them, then rolls only the dice still enabled. When every die has been scored, all six are
     * reset and rolled again.
     */
    private void doRoll() {
        if (needsReset) {
            doReset();
        }

        // Roll stays off until doSelect sees a recognised hand. After a no-hands roll it stays off
        // until doIncLevel turns it back on.
        rollButton.setEnabled(false);
        levelScoreText.setFormat("{0}");

        // Score the previous hand before rolling if one is available.
        doScoreHand();

        // Counts the dice still enabled after scoring; doMoveToHist disabled the scored ones.
        short diceTaken = 0;
        for (short i = 0; i < 6; i++) {
            if (diceNodes[i].isEnabled()) {
                diceTaken += 1;
            }
        }

        // No dice left to roll; reset all dice before rolling
        if (diceTaken == 0) {
            doReset();
        }

        SFXMan.inst().playRoll();
        round++;
        curHand.clear();
        curInPlay.clear();
        DiceNode.newRollOrderInd();
        for (int i = 0; i < 6; i++) {
            if (diceNodes[i].isEnabled()) {
                diceNodes[i].roll();
                curInPlay.add(diceNodes[i]);
                // Face totals are recorded for each rolled die and saved once after the loop.
                Stats.inst().incTotalN(diceNodes[i].getNumber());
            }
        }
        Stats.inst().save();

        // With no scorable die, the level's points are wiped and Stick is disabled. The countdown
        // in safeTick then leads to moveOnAfterNoHands.
        if (!isHandPossible()) {
            submitButton.setEnabled(false);
            SFXMan.inst().playNoHands();
            noHandsText.setText(NO_HANDS);
            addChild(new TextMoveNode(noHandsText.getPoint(), NO_HANDS,
                    0xAAFF1111, noHandsText.getSize(), 0, -1.8f,
                    48, true));
            noHandsCountdown = 48;
            levelScore.setRef(0);
        }
    }

    /**
     * Runs when the no-hands countdown reaches 0, and one life is lost. At zero lives the game
     * ends with OverRoot's last argument false. Otherwise the level advances with a level score of
     * 0, so the target rises by 50.
     */
    private void moveOnAfterNoHands() {
        lives.sub(1);
        if (lives.intValue() <= 0) {
            doEndGame();
            Game.inst().setRoot(new OverRoot(score.intValue(), level.intValue(),
                    tick, false));
        } else {
            // move on to next level
            doIncLevel();
        }
    }

    /**
     * The tests cover every scoring hand, since each one except the 2-3-4 straight contains a 1, a
     * 5 or a repeated face.
     */
    private boolean isHandPossible() {

        // A hand is possible with any 1 or 5, any pair, or a 2-3-4 straight
        ArrayList<Short> digitsPresent = new ArrayList<>();
        for (DiceNode cur : curInPlay) {
            digitsPresent.add(cur.getNumber());
        }
        short digit2Count = 0;
        short digit3Count = 0;
        short digit4Count = 0;
        short digit6Count = 0;
        for (short digit : digitsPresent) {
            if (digit == 1 || digit == 5) return true;
            else if (digit == 2) digit2Count++;
            else if (digit == 3) digit3Count++;
            else if (digit == 4) digit4Count++;
            else if (digit == 6) digit6Count++;
        }
        // For faces 2, 4, 6, 3 the last clause is true; for 2, 3, 6, 6 the pair of 6s is; for 2,
        // 3, 6 every count is at most 1 and there is no 4, so the result is false.
        return (digit2Count > 1 || digit3Count > 1 || digit4Count > 1 || digit6Count > 1 ||
                (digit2Count == 1 && digit3Count == 1 && digit4Count == 1));
    }

    /**
     * Toggles one die in or out of the hand, then recomputes the hand type, the hand text, the
     * score preview and which buttons are enabled. Deselecting closes the gap by moving every
     * remaining die to its new slot, and selecting appends the die at the next slot.
     */
    private void doSelect(DiceNode selectedDice) {
        SFXMan.inst().playSelect();

        if (selectedDice.isChosen()) {
            selectedDice.setChosen(false);
            selectedDice.resetPoint();
            curHand.remove(selectedDice);

            // update the order indexes for other dice to keep hand in order
            int curIndex = 0;
            for (DiceNode dice : curHand) {
                dice.setMoveTo(getSelectedPoint(curIndex));
                curIndex++;
            }

        } else {
            selectedDice.setChosen(true);
            curHand.add(selectedDice);
            selectedDice.setMoveTo(getSelectedPoint(curHand.size() - 1));
        }

        calculateHand();

        // Refresh hand text
        StringBuffer handBuf = new StringBuffer();
        // The base value follows the label for ordinary hands, so a pair of 4s reads as the pair
        // label and then 4; three- to five-die straights also get the high label. Six-die
        // straights and special hands show only their label.
        handBuf.append(HANDS_STR[currentHandType]);
        if (currentHandType == HAND_SINGLE
                || currentHandType == HAND_PAIR
                || currentHandType == HAND_TRIPLE
                || currentHandType == HAND_QUAD
                || currentHandType == HAND_QUINT
                || currentHandType == HAND_SEXT
                || currentHandType == HAND_STRAIGHT3
                || currentHandType == HAND_STRAIGHT4
                || currentHandType == HAND_STRAIGHT5) {
            handBuf.append(" ");
            handBuf.append(currentHandBase);
        }
        if (currentHandType == HAND_STRAIGHT3
                || currentHandType == HAND_STRAIGHT4
                || currentHandType == HAND_STRAIGHT5) {
            handBuf.append(" ");
            handBuf.append(I18n.get("lab_hand_high"));
        }
        // Flush is shown only for a recognised hand.
        if (currentHandFlush && (currentHandType != HAND_ERROR && currentHandType != HAND_NONE)) {
            handBuf.append(" ");
            handBuf.append(I18n.get("lab_hand_flush"));
        }
        handText.setText(handBuf.toString());

        // Set 'roll' enabled if countable hand set
        if (currentHandType == HAND_ERROR || currentHandType == HAND_NONE) {
            rollButton.setEnabled(false);
        } else {
            rollButton.setEnabled(true);
        }

        // The preview shows banked points plus the hand, for example 120 + (75) for a flush pair
        // of 5s. Stick is enabled when that sum meets the target.
        int handScore = scoreHand();
        if (handScore > 0) {
            levelScoreText.setFormat("{0} + (" + handScore + ")");
        } else {
            levelScoreText.setFormat("{0}");
        }
        submitButton.setEnabled(levelScore.intValue() + handScore >= levelScoreToStick.intValue());


        manageHoldText(handScore);
    }

    /**
     * Threshold at which the hold label appears and the target stops rising: 800 through level 10,
     * 1200 through level 24, and 2000 after that.
     */
    private int getLevelScoreToHold() {
        if (level.intValue() <= 10) return 800;
        else if (level.intValue() <= 24) return 1200;

        return 2000;
    }

    private void manageHoldText(int handScore) {
        if (levelScore.intValue() + handScore >= getLevelScoreToHold()) {
            holdText.setText(I18n.get("lab_hold"));
        } else {
            holdText.setText("");
        }
    }

    /**
     * Each scored die is disabled, shrunk and sent to the next history spot, 23 units further on,
     * with an extra 8 separating hands. A first two-die hand lands at x -99 and -76 and leaves the
     * next hand starting at -45.
     */
    private void doMoveToHist() {
        for (DiceNode diceScored : curHand) {
            diceScored.setEnabled(false);
            diceScored.setDiceSizeTo(HIST_SIZE);
            GEPoint moveToPoint = new GEPoint(next_hist_x, HIST_Y);
            next_hist_x += HIST_SIZE + 2;
            diceScored.setMoveTo(moveToPoint);
        }
        if (curHand.size() > 0) {
            next_hist_x += 8;    // used to separate scored items in the history
        }

        // Clears the hand type so a later scoreHand gives 0. curHand is not cleared here; doRoll
        // and doReset clear it.
        currentHandType = HAND_NONE;
        handText.setText(HANDS_STR[currentHandType]);
    }

    /**
     * Matches the faces of curHand, in selection order, against the hands for that many dice.
     * Because order counts, straights match only ascending (3, 4, 5 but not 5, 4, 3), and each
     * special hand matches only its exact sequence. Finding a special hand records it in Stats and
     * saves.
     */
    private void calculateHand() {
        // Analyze current hand selected and set 'currentHandType'.
        currentHandFlush = curHand.size() > 1;
        StringBuffer digitsInPlayStr = new StringBuffer(6);
        short lastColour = -1;
        for (DiceNode cur : curHand) {
            digitsInPlayStr.append(cur.getNumber());
            if (lastColour != -1 && lastColour != cur.getColour()) {
                currentHandFlush = false;
            }
            lastColour = cur.getColour();
        }
        String digits = digitsInPlayStr.toString();
        // Default for a non-empty selection; each length's checks overwrite it only on a match.
        currentHandType = HAND_ERROR;
        if (digits.length() == 0) {
            currentHandType = HAND_NONE;
        } else if (digits.length() == 1) {
            // Only 1 and 5 score as a single die.
            if ("1".equals(digits)) {
                currentHandType = HAND_SINGLE;
                currentHandBase = 1;
            } else if ("5".equals(digits)) {
                currentHandType = HAND_SINGLE;
                currentHandBase = 5;
            }
        } else if (digits.length() == 2) {
            // 16 sits outside the else-if chain below, but since 1 and 6 differ, the pair test
            // cannot overwrite it.
            if ("16".equals(digits)) {
                currentHandType = HAND_SPC_SWEET;
                Stats.inst().setFound_hand16(true);
                Stats.inst().save();
            }
            if ("25".equals(digits)) {
                currentHandType = HAND_SPC_QUART;
                Stats.inst().setFound_hand25(true);
                Stats.inst().save();
            } else if (digits.charAt(0) == digits.charAt(1)) {
                currentHandType = HAND_PAIR;
                currentHandBase = Short.parseShort("" + digits.charAt(0));
            }
        } else if (digits.length() == 3) {
            if ("666".equals(digits)) {
                currentHandType = HAND_SPC_BEAST;
                Stats.inst().setFound_hand666(true);
                Stats.inst().save();
            } else if ("314".equals(digits)) {
                currentHandType = HAND_SPC_SMALLPI;
                Stats.inst().setFound_hand314(true);
                Stats.inst().save();
            } else if ("135".equals(digits)) {
                currentHandType = HAND_SPC_ODD;
                Stats.inst().setFound_hand135(true);
                Stats.inst().save();
            } else if ("365".equals(digits)) {
                currentHandType = HAND_SPC_DAYS;
                Stats.inst().setFound_hand365(true);
                Stats.inst().save();
            } else if (digits.charAt(0) == digits.charAt(1) &&
                    digits.charAt(0) == digits.charAt(2)) {
                currentHandType = HAND_TRIPLE;
                currentHandBase = Short.parseShort("" + digits.charAt(0));
            } else if ("123".equals(digits) || "234".equals(digits) ||
                    "345".equals(digits) || "456".equals(digits)) {
                currentHandType = HAND_STRAIGHT3;
                currentHandBase = Short.parseShort("" + digits.charAt(2)); /* 3 character, char 2 is base */
            }
        } else if (digits.length() == 4) {
            // 1666 and 1351 are separate ifs ahead of the chain that starts at 1626. None of these
            // has four equal faces or an ascending run, so the later tests leave them as set.
            if ("1666".equals(digits)) {
                currentHandType = HAND_SPC_FIRE;
                Stats.inst().setFound_hand1666(true);
                Stats.inst().save();
            }
            if ("1351".equals(digits)) {
                currentHandType = HAND_SPC_ZIP4;
                Stats.inst().setFound_hand1351(true);
                Stats.inst().save();
            }
            if ("1626".equals(digits)) {
                currentHandType = HAND_SPC_MANHATTAN;
                Stats.inst().setFound_hand1626(true);
                Stats.inst().save();
            } else if (digits.charAt(0) == digits.charAt(1) &&
                    digits.charAt(0) == digits.charAt(2) &&
                    digits.charAt(0) == digits.charAt(3)) {
                currentHandType = HAND_QUAD;
                currentHandBase = Short.parseShort("" + digits.charAt(0));
            } else if ("1234".equals(digits) || "2345".equals(digits) ||
                    "3456".equals(digits)) {
                currentHandType = HAND_STRAIGHT4;
                currentHandBase = Short.parseShort("" + digits.charAt(3)); /* 4 character, char 3 is base */
            }
        } else if (digits.length() == 5) {
            if ("11235".equals(digits)) {
                currentHandType = HAND_SPC_FIB;
                Stats.inst().setFound_hand11235(true);
                Stats.inst().save();
            } else if ("31415".equals(digits)) {
                currentHandType = HAND_SPC_PI;
                Stats.inst().setFound_hand31415(true);
                Stats.inst().save();
            } else if ("54321".equals(digits)) {
                currentHandType = HAND_SPC_COUNTDOWN;
                Stats.inst().setFound_hand54321(true);
                Stats.inst().save();
            } else if (digits.charAt(0) == digits.charAt(1) &&
                    digits.charAt(0) == digits.charAt(2) &&
                    digits.charAt(0) == digits.charAt(3) &&
                    digits.charAt(0) == digits.charAt(4)) {
                currentHandType = HAND_QUINT;
                currentHandBase = Short.parseShort("" + digits.charAt(0));
            } else if ("12345".equals(digits) || "23456".equals(digits)) {
                currentHandType = HAND_STRAIGHT5;
                currentHandBase = Short.parseShort("" + digits.charAt(4)); /* 5 character, char 4 is base */
            }
        } else if (digits.length() == 6) {
            if ("132562".equals(digits)) {
                currentHandType = HAND_SPC_HDDVD;
                Stats.inst().setFound_hand132562(true);
                Stats.inst().save();
            } else if ("311223".equals(digits)) {
                currentHandType = HAND_SPC_TRANSATLANTIC;
                Stats.inst().setFound_hand311223(true);
                Stats.inst().save();
            } else if (digits.charAt(0) == digits.charAt(1) &&
                    digits.charAt(0) == digits.charAt(2) &&
                    digits.charAt(0) == digits.charAt(3) &&
                    digits.charAt(0) == digits.charAt(4) &&
                    digits.charAt(0) == digits.charAt(5)) {
                currentHandType = HAND_SEXT;
                currentHandBase = Short.parseShort("" + digits.charAt(0));
            } else if ("123456".equals(digits)) {
                currentHandType = HAND_STRAIGHT6;
                currentHandBase = Short.parseShort("" + digits.charAt(5)); /* 6 character, char 5 is base */
            }
        }
    }

    /**
     * Converts the current type and base into points; HAND_NONE and HAND_ERROR fall through to 0.
     * Worked values: a single 1 scores 1 and a single 5 scores 5; a pair of 3s 30; a quad of 2s
     * 600; a quint of 6s 1700; a sext of 1s 1400; a 3-4-5 straight 500; 2-3-4-5-6 scores 1820; and
     * 1-2-3-4-5-6 scores 3640.
     */
    private int scoreHand() {

        int handPts = 0;
        switch (currentHandType) {
            case HAND_SINGLE:
                handPts = currentHandBase;
                break;
            case HAND_PAIR:
                handPts = currentHandBase * 10;
                break;
            case HAND_TRIPLE:
                handPts = currentHandBase * 100;
                break;
            case HAND_QUAD:
                handPts = 400 + currentHandBase * 100;
                break;
            case HAND_QUINT:
                handPts = 500 + currentHandBase * 200;
                break;
            case HAND_SEXT:
                handPts = 1000 + currentHandBase * 400;
                break;
            case HAND_STRAIGHT3:
                handPts = currentHandBase * 100;
                break;
            case HAND_STRAIGHT4:
                handPts = 400 + currentHandBase * 110;
                break;
            case HAND_STRAIGHT5:
                handPts = 500 + currentHandBase * 220;
                break;
            case HAND_STRAIGHT6:
                handPts = 1000 + currentHandBase * 440;
                break;
            case HAND_SPC_SWEET:
                handPts = 70;
                break;
            case HAND_SPC_QUART:
                handPts = 75;
                break;
            case HAND_SPC_SMALLPI:
                handPts = 314;
                break;
            case HAND_SPC_ODD:
                handPts = 555;
                break;
            case HAND_SPC_BEAST:
                handPts = 666;
                break;
            case HAND_SPC_DAYS:
                handPts = 365;
                break;
            case HAND_SPC_PI:
                handPts = 3141;
                break;
            case HAND_SPC_FIB:
                handPts = 2358;
                break;
            case HAND_SPC_COUNTDOWN:
                handPts = 1650;
                break;
            case HAND_SPC_MANHATTAN:
                handPts = 2400;
                break;
            case HAND_SPC_FIRE:
                handPts = 911;
                break;
            case HAND_SPC_ZIP4:
                handPts = 1000;
                break;
            case HAND_SPC_HDDVD:
                handPts = 3615;
                break;
            case HAND_SPC_TRANSATLANTIC:
                handPts = 3600;
                break;
        }

        // The compound assignment truncates back to int, so a flush triple of 3s scores 300 * 1.5
        // = 450 and a flush 16 scores 105.
        if (currentHandFlush) {
            handPts *= 1.5f;
        }
        return handPts;
    }

    /**
     * Adds the current hand's points to levelScore, updates the hand stats, then moves the hand's
     * dice to the history. It is called from doRoll and doStick, so a selection is banked only
     * when the player rolls again or sticks.
     */
    private void doScoreHand() {

        // Score the hand and move it to the 'scored' part of the board.
        final int handPts = scoreHand();

        // Update any hand-size based stats like best hand
        Stats.inst().setBestHand(handPts, handText.toString());
        Stats.inst().incTotal_hands();
        Stats.inst().save();

        // Add score points from hand
        levelScore.add(handPts);

        // Move scored dice to the history
        doMoveToHist();
    }

    /**
     * Ends the level by paying throwPen percent of the total score, truncated; for example, 10% of
     * 1234 is 123. The level score is not added to the total. The penalty then rises from 10 to 15
     * to 25 to 50; a throw at 50% sets 100, which disables the button for the rest of the game.
     */
    private void doThrow() {
        float penDivide = throwPen.intValue() / 100f;
        int penOfPoints = (int) (score.intValue() * penDivide);
        addChild(new TextMoveNode(new GEPoint(-90, -84), "-" + penOfPoints,
                0xFFFFFFFF, 14f, 1, 0, 24, true));

        score.sub(penOfPoints);
        if (throwPen.intValue() == 10) {
            addChild(new TextMoveNode(new GEPoint(-85, 130), "+5%",
                    0xFFFFFFFF, 14f, 1, 0, 24, true));
            throwPen.setRef(15);
        } else if (throwPen.intValue() == 15) {
            addChild(new TextMoveNode(new GEPoint(-85, 130), "+10%",
                    0xFFFFFFFF, 14f, 1, 0, 24, true));
            throwPen.setRef(25);
        } else if (throwPen.intValue() == 25) {
            addChild(new TextMoveNode(new GEPoint(-85, 130), "+25%",
                    0xFFFFFFFF, 14f, 1, 0, 24, true));
            throwPen.setRef(50);
        } else if (throwPen.intValue() == 50) {
            throwButton.setEnabled(false);
            throwPen.setRef(100);
            throwPenText.setText("--");
        }
        doIncLevel();
    }

    /**
     * Banks the previewed hand, adds the whole level score to the total, checks for an extra life
     * and advances the level.
     */
    private void doStick() {
        SFXMan.inst().playStick();

        // Add the hand that was most recently previewed in this round
        doScoreHand();

        score.add(levelScore.intValue());
        // A stick grants at most one extra life. With divisor 1, a score of 10001 earns a life and
        // sets the divisor to 2, so the next life needs a score of 20002 (20001 / 2 is 10000,
        // which is not above the limit).
        if (score.intValue() / livesFromScore > 10000) {
            livesFromScore++;
            lives.inc();
            addChild(new TextMoveNode(new GEPoint(-55, 60), I18n.get("lab_extraLife"),
                    0xAA11FF11, 22f, 0, -1.8f, 40, true));
        }

        // increment level
        doIncLevel();
    }

    /**
     * Every level path ends here. The target rises by 50 unless the finished level's score reached
     * the hold threshold. levelScore is checked before it is zeroed, so the hand banked by doStick
     * counts, while a no-hands roll always leads to +50.
     */
    private void doIncLevel() {
        int lsToIncrease = 50;
        if (levelScore.intValue() >= getLevelScoreToHold()) {
            lsToIncrease = 0;
            addChild(new TextMoveNode(new GEPoint(SEL_XD, 130),
                    I18n.get("lab_hold"), 0xFFFF3333,
                    14f, 0, -1, 24, true));
        } else {
            addChild(new TextMoveNode(new GEPoint(SEL_XD + 10, 130),
                    "+" + lsToIncrease, 0xFFFFFFFF,
                    14f, 1, 0, 24, true));
        }

        levelScore.setRef(0);
        manageHoldText(0);
        // level is incremented before the achievement flags and the free-version limit are
        // checked, so reaching level 25 ends a non-pro game straight away.
        level.inc();

        // Level achievements
        Stats.inst().setAch_lvl15(level.intValue() >= 15);
        Stats.inst().setAch_lvl20(level.intValue() >= 20);
        Stats.inst().setAch_lvl25(level.intValue() >= 25);
        Stats.inst().setAch_lvl30(level.intValue() >= 30);
        Stats.inst().setAch_lvl35(level.intValue() >= 35);

        // Game over at the level limit passes true to OverRoot; the no-hands path passes false.
        if (!Game.inst().isPro() && level.intValue() >= 25) {
            doEndGame();
            Game.inst().setRoot(new OverRoot(score.intValue(),
                    level.intValue(), tick, true));
        } else {
            Stats.inst().save();
            levelScoreToStick.setRef(levelScoreToStick.intValue() + lsToIncrease);
            levelScoreText.setFormat("{0}");
            rollButton.setEnabled(true);
            submitButton.setEnabled(false);
            // Dice are parked off-screen and disabled; needsReset makes the next roll or save
            // bring them back through doReset.
            for (DiceNode d : diceNodes) {
                d.setMoveTo(new GEPoint(-10f, -150f));
                d.setEnabled(false);
            }
            needsReset = true;
        }
    }

    /**
     * Returns every die to play: enabled, unchosen and reset. It also clears the history position,
     * the roll count and the no-hands text. The hand type fields are not touched here.
     */
    private void doReset() {
        round = 0;
        noHandsText.setText("");
        next_hist_x = HIST_X;
        for (DiceNode n : diceNodes) {
            n.setEnabled(true);
            n.setChosen(false);
            n.resetAll();
        }
        curHand.clear();

        needsReset = false;
    }

    /**
     * Any exception during a frame replaces the game with an error screen instead of propagating
     * out of tick.
     */
    @Override
    public void tick(List<TreeNode> insertBuf) {
        try {
            safeTick(insertBuf);
        } catch (Exception e) {
            Game.inst().setRoot(new ErrorRoot("An unexpected error has occured.", e));
        }
    }

    /**
     * Frame order: queued events run in arrival order and the queue is cleared, then children
     * tick, then the frame counter and the no-hands countdown advance. The life loss therefore
     * comes 48 ticks after the roll, counting the roll's own frame.
     */
    public void safeTick(List<TreeNode> insertBuf) {

        // Process differed events
        ArrayList<DifferedEvent> events = getDifferedEvents();
        if (events != null) {
            for (DifferedEvent event : events) {
                if (event.getId() == GameInteract.DIFEV_SEL_ROLL) {
                    VibrateMan.inst().vibrate(VibrateMan.LONG_LEN);
                    doRoll();
                } else if (event.getId() == GameInteract.DIFEV_SEL_HELP) {
                    VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
                    doHelp();
                } else if (event.getId() == GameInteract.DIFEV_SEL_STICK) {
                    VibrateMan.inst().vibrate(VibrateMan.LONG_LEN);
                    doStick();
                } else if (event.getId() == GameInteract.DIFEV_SEL_THROW) {
                    VibrateMan.inst().vibrate(VibrateMan.LONG_LEN);
                    doThrow();
                } else if (event.getId() == GameInteract.DIFEV_SEL_DICE) {
                    VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
                    // The event object is the die whose listener fired.
                    doSelect((DiceNode) event.getObject());
                }
            }
            clearDifferedEvents();
        }

        super.tick(insertBuf);

        tick++;
        if (noHandsCountdown > 0) {
            noHandsCountdown--;
            if (noHandsCountdown == 0) {
                moveOnAfterNoHands();
            }
        }

    }

    /**
     * Back handling itself is left to TreeRoot; only the interstitial check runs before it.
     */
    @Override
    public boolean doBack() {
        Game.getActivity().showInterstitialIfApplicable(false);
        return super.doBack();
    }

    /**
     * Counts a finished game in Stats; each switch to OverRoot calls this first.
     */
    void doEndGame() {
        Stats.inst().incTotal_games();
        Stats.inst().save();
    }

}
