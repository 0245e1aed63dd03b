/*
 * Holds the settings for one level: bounds on entity count, the entity energy range, and the
 * entity and enemy arrays, plus two preference key strings built from the level name. The
 * constructor keeps the passed arrays by reference, so the getters hand back the very arrays the
 * caller supplied.
 */
package com.tellato.smasher.level;

public class Level {
    public int entityQuantity;
    public int maxEntityQuantity;
    public int minEntityEnergy;
    public int maxEntityEnergy;
    /**
     * Preference key for this level's score, the level name with "score" appended; a name "L3"
     * gives "L3score".
     */
    public String LevelScore;
    /**
     * Preference key read as a boolean to decide whether the following level is unlocked, built
     * the same way with "active" appended.
     */
    public String LevelActive;
    public int LevelNumber;


    public int[] entities;
    public int[][] enemies;

    /**
     * levelId is kept as LevelNumber, while levelName is only used to build the two preference
     * keys.
     */
    public Level(int levelId, String levelName, int entityQuantity, int maxEntityQuantity, int minEntityEnergy, int maxEntityEnergy, int[] entities, int[][] enemies) {
        this.entityQuantity = entityQuantity;
        this.maxEntityQuantity = maxEntityQuantity;
        this.minEntityEnergy = minEntityEnergy;
        this.maxEntityEnergy = maxEntityEnergy;

        this.LevelScore = levelName + "score";
        this.LevelActive = levelName + "active";
        LevelNumber = levelId;

        this.entities = entities;
        this.enemies = enemies;
    }

    public int getEntityQuantity() {
        return entityQuantity;
    }

    public int[][] getEnemies(){
        return enemies;
    }
    public int[] getEntities(){
        return entities;
    }


    public int getLevelId() {return LevelNumber;}
    public int getMaxEntityEnergy() {return maxEntityEnergy;}
    public int getMaxEntityQuantity() {
        return maxEntityQuantity;
    }
    public int getMinEntityEnergy() {return minEntityEnergy;}

    public void setEntityQuantity(int entityQuantity) {
        this.entityQuantity = entityQuantity;
    }

    public void setMaxEntityEnergy(int maxEntityEnergy) {
        this.maxEntityEnergy = maxEntityEnergy;
    }

    public void setMaxEntityQuantity(int maxEntityQuantity) {
        this.maxEntityQuantity = maxEntityQuantity;
    }

    public void setMinEntityEnergy(int minEntityEnergy) {
        this.minEntityEnergy = minEntityEnergy;
    }
}
