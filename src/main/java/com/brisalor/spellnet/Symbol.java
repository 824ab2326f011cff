/*
 * Three named constants, GAME, LANGUAGES and MENU, with no fields or behavior.
 */
package com.brisalor.spellnet;

enum Symbol {
    GAME, LANGUAGES, MENU
    };
