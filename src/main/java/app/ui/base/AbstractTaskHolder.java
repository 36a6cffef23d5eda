/*
 * Abstract base type that joins SqliteHelper and TaskHandle without adding any members.
 */
package app.ui.base;

import app.db.codec.SqliteHelper;

public abstract class AbstractTaskHolder implements SqliteHelper, TaskHandle {
}
