/*
 * Turns an angle in whole degrees into an integer offset on a circle of the given radius.
 */
package a;

/**
 * Sine and cosine in whole degrees, scaled by a radius; any angle, negative ones included.
 */
public class Oscillator {
    public static int sin(int degrees, int radius) {
        // Casting truncates toward zero, so sin(-90, 10) is -10 and cos(90, 10) is 0.
        return (int) (Math.sin(Math.toRadians(degrees)) * radius);
    }

    public static int cos(int degrees, int radius) {
        return (int) (Math.cos(Math.toRadians(degrees)) * radius);
    }
}
