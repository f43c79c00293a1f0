package com.seltavex.topeducation.business.chat

import java.io.Serializable

/** An item of the robot list (no field of it is read yet). */
class RobotEntity : Serializable
