package app.landmarks;

/**
 * Empty class. Has no functionality.
 */
class EmptyHolder2 {

    /**
     * Package-private no-argument constructor; the class declares no fields or behaviour.
     */
    EmptyHolder2() {
    }

}
