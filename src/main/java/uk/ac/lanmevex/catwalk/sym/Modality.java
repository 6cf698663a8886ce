package uk.ac.lanmevex.catwalk.sym;

/**
 * The various kinds of Catwalk tools.
 */
public enum Modality {

    /** Inspection tool */
    INSPECTION,
    /** Simulation tool */
    SIMULATION,
    /** Exploration tool */
    EXPLORATION,
    /** Validation tool */
    VALIDATION,
    /** Generation tool */
    GENERATION
    
}
