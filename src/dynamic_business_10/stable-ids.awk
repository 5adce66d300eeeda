# The ids of the module's R classes (R.java, first commit) as aapt2 --stable-ids lines, so the
# linked resources keep the values the code holds: "<pkg>:<type>/<name> = 0x7303000b".
/class [a-z]+ *\{/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
/static final int/ { v = $7; sub(/;/, "", v); if (v !~ /^0x/) v = sprintf("0x%08x", v); print pkg ":" type "/" $5 " = " v }
