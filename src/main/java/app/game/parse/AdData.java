package app.game.parse;

/**
 * A game/app offered by an ad (GameParser fills it from the ad's JSON).
 */
public class AdData {
}
