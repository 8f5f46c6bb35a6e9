package app.landmarks;

/**
 * The application log under its other name; AppLog does the logging.
 */
public class Logger extends AppLog {
}
