package tasks

/** Where a BaseProgressTask is: not started, working, or done. */
enum class AppTaskStatus { PENDING, RUNNING, FINISHED }
