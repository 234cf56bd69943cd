/*
 * Gathers the game's constants in one class: screen parts, touch actions, character modes, physics
 * values, sound ids, size limits, and type codes for items, goods, rewards, purchases, events,
 * boosters and blocks. Each group has its own numbering, so the same value recurs across groups.
 * For example, TYPE_GAME and TYPE_ITEM_GOLD_3 are both 2, and only the context of use tells them
 * apart. ClearGLSurfaceView uses the touch actions, and c_res.LoadSound uses the sound ids.
 */
package com.calravo.jumpc2;

public class def {
	public static final String Ver="Version 1.0.0";

    /**
     * The top-level parts are numbered 0 to 4 with no gaps.
     */
    public static final int PART_LOGO = 0;
    public static final int PART_TITLE = 1;
    public static final int PART_GAME = 2;
    public static final int PART_MENU = 3;
    public static final int PART_WORLD = 4;
	
	public final static int MAXIMUM_TOUCH_DATA=10;
	/**
	 * ClearGLSurfaceView sends these touch actions to gp.KeyProc: pop on release or cancel, push
	 * on press, and move while dragging.
	 */
	public final static int TOUCH_POP=0;
	public final static int TOUCH_PUSH=1;
	public final static int TOUCH_MOVE=2;
	
	public final static int MAXIMUM_TEXTURE = 1000;
	/**
	 * INIT_GAME_MODE is -1, which lies outside every non-negative code in this class.
	 */
	public final static int INIT_GAME_MODE = -1;

    //Character state
    public final static int MODE_CHAR_LAND = 0;
    /**
     * Character modes count up from MODE_CHAR_LAND at 0 to MODE_CHAR_REVIVE_MOVE at 12, one step
     * at a time.
     */
    public final static int MODE_CHAR_JUMP = 1;
    public final static int MODE_CHAR_FLY = 2;
    public final static int MODE_CHAR_LANDING = 3;
    public final static int MODE_CHAR_HIDE_CANNON = 4;
    public final static int MODE_CHAR_DIE_DROP = 5;
    public final static int MODE_CHAR_READY_START = 6;
    public final static int MODE_CHAR_ELECTRIC_SHOCK = 7;
    public final static int MODE_CHAR_WARP_IN = 8;
    public final static int MODE_CHAR_WARP_MOVE = 9;
    public final static int MODE_CHAR_WARP_OUT = 10;
    public final static int MODE_CHAR_END = 11;
    public final static int MODE_CHAR_REVIVE_MOVE = 12;
	
	public final static float POWER_OF_JUMP = 4.0f;
	public final static float GRAVITY=0.03f;

    public final static int TIME_CHANGE_FORCE = 5;
	public final static int TIME_ELECTRIC_SHOCK = 1000;
	
	public final static int MENU_BACK_EVT=3;
	public final static int MENU_MENU_EVT=4;

    //*************************BGM
	public final static int MAXIMUM_BGM=1;

    //*************************SOUNDS
    public final static int SOUND_JUMP_1=23;
    public final static int SOUND_JUMP_2=24;
    public final static int SOUND_JUMP_3=25;

    /**
     * Sound ids are all distinct and cover 1 to 33. Spirit sounds take 1 to 15, ball through gold
     * take 16 to 22, the jump sounds listed above take 23 to 25, and the rest take 26 to 33.
     */
    public final static int SOUND_SPIRIT_1=1;
    public final static int SOUND_SPIRIT_2=2;
    public final static int SOUND_SPIRIT_3=3;
    public final static int SOUND_SPIRIT_4=4;
    public final static int SOUND_SPIRIT_5=5;
    public final static int SOUND_SPIRIT_6=6;
    public final static int SOUND_SPIRIT_7=7;
    public final static int SOUND_SPIRIT_8=8;
    public final static int SOUND_SPIRIT_9=9;
    public final static int SOUND_SPIRIT_10=10;
    public final static int SOUND_SPIRIT_11=11;
    public final static int SOUND_SPIRIT_12=12;
    public final static int SOUND_SPIRIT_13=13;
    public final static int SOUND_SPIRIT_14=14;
    public final static int SOUND_SPIRIT_15=15;

    public final static int SOUND_BALL_1=16;
    public final static int SOUND_BALL_2=17;
    public final static int SOUND_BALL_3=18;

    public final static int SOUND_CANNON_1=19;
    public final static int SOUND_CANNON_2=20;

    public final static int SOUND_EAT_GOLD_1=21;
    public final static int SOUND_EAT_GOLD_2=22;

    public final static int SOUND_WARP=26;
    public final static int SOUND_WARP2=27;
    public final static int SOUND_CLICK=28;
    public final static int SOUND_ELEC=29;
    public final static int SOUND_BOX_OPEN=30;
    public final static int SOUND_OPEN_BOX=31;
    public final static int SOUND_PURCHASE=32;
    public final static int SOUND_EAT_KEY=33;

    public final static int MAXIMUM_ITEM = 1000;
    public final static int MAXIMUM_STAGE = 100;
    public final static int MAXIMUM_BLOCK = 1000;

    public final static int MAXIMUM_FRAME_CHAR = 7;
    public final static int MAXIMUM_FRAME_BLOCK = 10;
    public final static int MAXIMUM_FRAME_ITEM = 10;
    public final static int MAXIMUM_FRAME_PET = 3;
    public final static int MAXIMUM_EVENT = 3;

    /**
     * For items, goods and rewards, each NUM_TYPE_ count equals the number of TYPE_ codes below: 8
     * items (0 to 7), 5 goods (0 to 4) and 16 rewards (0 to 15).
     */
    public final static int NUM_TYPE_CHAR = 10;
    public final static int NUM_TYPE_ITEM = 8;
    public final static int NUM_TYPE_GOODS = 5;
    public final static int NUM_TYPE_REWARD = 16;
    public final static int NUM_TYPE_KEY = 10;
    public final static int NUM_TYPE_BLOCK = 20;
    public final static int NUM_TYPE_PET = 10;

    public final static int TYPE_GAME = 2;
    public final static int TYPE_ITEM_GOLD = 0;
    public final static int TYPE_ITEM_GOLD_2 = 1;
    public final static int TYPE_ITEM_GOLD_3 = 2;
    public final static int TYPE_ITEM_KEY = 3;
    public final static int TYPE_ITEM_SPIRIT_1 = 4;
    public final static int TYPE_ITEM_SPIRIT_2 = 5;
    public final static int TYPE_ITEM_SPIRIT_3 = 6;
    public final static int TYPE_ITEM_SPIRIT_4 = 7;
    public final static int TYPE_GOODS_GOLD = 0;
    public final static int TYPE_GOODS_DIAMOND = 1;
    public final static int TYPE_GOODS_BADGE = 2;
    public final static int TYPE_GOODS_ROYALTY = 3;
    public final static int TYPE_GOODS_GIFT = 4;
    /**
     * Reward codes cover 0 to 15 with no gaps. TYPE_REWARD_WOOD_SHIELD is 4, even though it is
     * listed after 6.
     */
    public final static int TYPE_REWARD_MAGNET = 0;
    public final static int TYPE_REWARD_GRAVITY = 1;
    public final static int TYPE_REWARD_RAPID_FEVER = 2;
    public final static int TYPE_REWARD_2X_SCORE = 3;
    public final static int TYPE_REWARD_FEVER_TIME = 5;
    public final static int TYPE_REWARD_GOLD_SHIELD = 6;
    public final static int TYPE_REWARD_WOOD_SHIELD = 4;
    public final static int TYPE_REWARD_WING_REVIVE = 7;
    public final static int TYPE_REWARD_GOLD = 8;
    public final static int TYPE_REWARD_DIAMOND = 9;
    public final static int TYPE_REWARD_BADGE = 10;
    public final static int TYPE_REWARD_CHAR_2 = 11;
    public final static int TYPE_REWARD_CHAR_3 = 12;
    public final static int TYPE_REWARD_CHAR_4 = 13;
    public final static int TYPE_REWARD_PET_2 = 14;
    public final static int TYPE_REWARD_PET_3 = 15;

    /**
     * Purchase types run from 0 to 6: starter, revive and five store entries.
     */
    public final static int TYPE_PURCHASE_STARTER = 0;
    public final static int TYPE_PURCHASE_REVIVE = 1;
    public final static int TYPE_PURCHASE_STORE_1 = 2;
    public final static int TYPE_PURCHASE_STORE_2 = 3;
    public final static int TYPE_PURCHASE_STORE_3 = 4;
    public final static int TYPE_PURCHASE_STORE_4 = 5;
    public final static int TYPE_PURCHASE_STORE_5 = 6;

    /**
     * TYPE_EVENT_NONE is 0, so an event value left at its default int value reads as no event.
     */
    public final static int TYPE_EVENT_NONE = 0;
    public final static int TYPE_EVENT_KEY = 1;
    public final static int TYPE_EVENT_STAR = 2;
    public final static int TYPE_EVENT_SPIRIT = 3;

    /**
     * Booster codes share values with reward codes: magnet 0, gravity 1, 2x score 3, fever time 5,
     * gold shield 6 and wing revive 7. TYPE_BOOSTER_INC_TIME is 4, even though it is listed after
     * 3.
     */
    public final static int TYPE_BOOSTER_MAGNET = 0;
    public final static int TYPE_BOOSTER_GRAVITY = 1;
    public final static int TYPE_BOOSTER_OWN_SPIRIT = 2;
    public final static int TYPE_BOOSTER_INC_TIME = 4;
    public final static int TYPE_BOOSTER_2X_SCORE = 3;
    public final static int TYPE_BOOSTER_FEVER_TIME = 5;
    public final static int TYPE_BOOSTER_GOLD_SHIELD = 6;
    public final static int TYPE_BOOSTER_WING_REVIVE = 7;

    /**
     * The block types shown here run from 0 to 7.
     */
    public final static int TYPE_BLOCK_NORMAL = 0;
    public final static int TYPE_BLOCK_CANNON_GOAL = 1;
    public final static int TYPE_BLOCK_CANNON = 2;
    public final static int TYPE_BLOCK_TRAP = 3;
    public final static int TYPE_BLOCK_RUBBER_BALL = 4;
    public final static int TYPE_BLOCK_WARP = 5;
    public final static int TYPE_BLOCK_PUMP = 6;
    public final static int TYPE_BLOCK_ESHOCK = 7;

    /**
     * Direction is stored as a boolean: true means left and false means right.
     */
    public final static boolean DIRECT_LEFT=true;
    public final static boolean DIRECT_RIGHT=false;
}
