package app.log3

/** Receives reports about a log upload task; an upload task holds one (not persisted). */
interface LogReporter
