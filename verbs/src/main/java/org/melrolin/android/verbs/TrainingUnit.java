/*
 * A Serializable FlashCardSet that adds nothing beyond a fixed serialVersionUID of 7 for its
 * serialized form.
 */
package org.melrolin.android.verbs;

import java.io.Serializable;
import java.util.logging.Logger;

import org.melrolin.android.base.FlashCardSet;

public class TrainingUnit extends FlashCardSet implements Serializable {
    static final long serialVersionUID = 7L;
    private static Logger logger = Logger.getLogger("verbs");
}
