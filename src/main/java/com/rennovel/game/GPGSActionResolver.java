/*
 * Declares game-services operations (sign-in, sign-in status, score submission, achievement
 * unlock, leaderboard and achievement display) plus five achievement id constants for
 * unlockAchievementGPGS.
 */
package com.rennovel.game;

public interface GPGSActionResolver {
    
    String ACHIVE_LEVEL_1 = "CgkIlvuoyJwGEAIQAQ";
    String ACHIVE_LEVEL_2 = "CgkIlvuoyJwGEAIQAg";
    String ACHIVE_LEVEL_3 = "CgkIlvuoyJwGEAIQAw";
    String ACHIVE_LEVEL_4 = "CgkIlvuoyJwGEAIQBA";
    String ACHIVE_LEVEL_5 = "CgkIlvuoyJwGEAIQBQ";
    void loginGPGS();
    boolean getSignedInGPGS();
    void submitScoreGPGS(int score);
    void unlockAchievementGPGS(String achievementId);
    void getLeaderboardGPGS();
    void getAchievementsGPGS();
}
