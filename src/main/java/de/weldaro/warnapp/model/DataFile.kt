/*
 * Describes one data file by its day date, file name and time step.
 */
package de.weldaro.warnapp.model

class DataFile(val dayDate: String, val file: String, val timeStep: Long)
