/*
 * Reuses CompatFileProvider unchanged and declares no members of its own.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import app.landmarks.CompatFileProvider;

public class mbFileProvider extends CompatFileProvider {
    }
